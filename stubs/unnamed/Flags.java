/** Stand-in for the ads SDK's feature flag definitions used by native-ad rendering. */
package unnamed;

public final class Flags {
    public static final FeatureFlag LOG_RENDERING_TIMES = new FeatureFlag(false);
    public static final FeatureFlag PRIMARY_CLICK_OVERRIDE = new FeatureFlag(false);
    public static final FeatureFlag SECONDARY_CLICK_OVERRIDE = new FeatureFlag(false);

    private Flags() {
    }
}
