/** Stand-in for the market check runner: its context, executor and retry scheduler. */
package unnamed;

import android.content.Context;
import java.util.concurrent.Executor;

public class CheckRunner {
    public Context context;
    public Executor executor;
    public DelayScheduler scheduler;
}
