package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;

/** Stand-in for Kotlin's ListBuilder as buildList leaves it: a list that is read-only once sealed. */
public final class FixtureList extends AbstractList<Fixture> {
    public static final FixtureList EMPTY = new FixtureList(0);

    private final ArrayList<Fixture> items;
    public int size;
    public boolean sealed;

    /**
     * A capacity of 0 seals the list at once, so add on it always throws. Kotlin's ListBuilder(0)
     * stays writable until build.
     */
    public FixtureList(int capacity) {
        items = new ArrayList<>(capacity);
        sealed = capacity == 0;
    }

    @Override
    public boolean add(Fixture fixture) {
        finish();
        items.add(fixture);
        size = items.size();
        return true;
    }

    /** Fails once the list is sealed. */
    public void finish() {
        if (sealed) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public Fixture get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return size;
    }
}
