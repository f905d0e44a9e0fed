/** Stand-in for the check runner's scheduler: runs a task after a delay in milliseconds. */
package unnamed;

public interface DelayScheduler {
    void schedule(Runnable task, long delayMillis);
}
