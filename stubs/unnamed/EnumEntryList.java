package unnamed;

/** Stand-in for Kotlin's EnumEntries: an enum's constants as a read-only list. */
public final class EnumEntryList extends ReadOnlyList {
    private final Object[] entries;

    public EnumEntryList(Object[] entries) {
        this.entries = entries.clone();
    }

    @Override
    public Object get(int index) {
        return entries[index];
    }

    @Override
    public int size() {
        return entries.length;
    }
}
