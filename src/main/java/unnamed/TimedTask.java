/*
 * An abstract Runnable carrying a mutable timestamp and callback, both first set by the
 * constructor.
 */
package unnamed;

public abstract class TimedTask implements Runnable {
  public long timestamp;
  public TaskCallback callback;

  public TimedTask(long timestamp, TaskCallback callback) {
    this.timestamp = timestamp;
    this.callback = callback;
  }
}
