/** Stand-in for the ads SDK's future helpers. */
package unnamed;

import java.util.concurrent.Executor;

public final class FutureCallbacks {
    private FutureCallbacks() {
    }

    /** Logs the future's failure, if any, on the given executor. */
    public static void logOnFailure(ResultFuture future, String name, Executor executor) {
        future.whenCompleteAsync((result, thrown) -> {
            if (thrown != null) {
                AdLog.warn(name + " failed", (Throwable) thrown);
            }
        }, executor);
    }
}
