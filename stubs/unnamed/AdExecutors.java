/** Stand-in for the ads SDK's executors: a background thread and direct execution. */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AdExecutors {
    public static final Executor background = Executors.newSingleThreadExecutor();
    public static final Executor direct = Runnable::run;

    private AdExecutors() {
    }
}
