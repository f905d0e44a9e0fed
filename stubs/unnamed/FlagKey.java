/** Stand-in for the ads SDK's feature flag: a name and the value used when none is served. */
package unnamed;

public final class FlagKey {
    public final String name;
    private final Object defaultValue;

    public FlagKey(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public Object value() {
        return defaultValue;
    }
}
