/** Stand-in for the ads SDK's timing helper: logs a checkpoint at the current time. */
package unnamed;

public final class TimingHelper {
    private TimingHelper() {
    }

    public static void logNow(ServiceLocator locator, TimingLogger logger, String label) {
        logger.record(label, System.currentTimeMillis());
    }
}
