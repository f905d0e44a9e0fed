/** Stand-in for the ads SDK's flag table. */
package unnamed;

public final class AdFlags {
    public static final FlagKey asyncReporting = new FlagKey("gads:async_reporting:enabled", false);
    public static final FlagKey debugLogging = new FlagKey("gads:debug_logging_feature:enable", false);

    private AdFlags() {
    }
}
