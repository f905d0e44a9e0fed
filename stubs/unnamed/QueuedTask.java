/** Replacement for the task wrapper of guava's SequentialExecutor: runs the task, prints as it. */
package unnamed;

public final class QueuedTask implements Runnable {
    public final Runnable task;

    public QueuedTask(SequentialExecutor executor, Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }

    @Override
    public String toString() {
        return task.toString();
    }
}
