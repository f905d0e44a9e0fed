/** Stand-in for the ads SDK's shared executors. */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class SdkExecutors {
    public static final Executor defaultExecutor = Executors.newCachedThreadPool();

    private SdkExecutors() {
    }
}
