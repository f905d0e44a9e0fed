/** Stand-in for the ads SDK's feature flag; registers its default value in FlagRegistry. */
package unnamed;

public final class FeatureFlag {
    public FeatureFlag(Object defaultValue) {
        FlagRegistry.INSTANCE.values.put(this, defaultValue);
    }
}
