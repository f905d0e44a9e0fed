/** Stand-in for the bridge from a Play services task to a future, completed with the task's result. */
package unnamed;

import java.util.concurrent.CompletableFuture;

public class TaskBridge extends CompletableFuture {
    public PendingTask task;
}
