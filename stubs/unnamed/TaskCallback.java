/** Stand-in for the callback a TimedTask carries. */
package unnamed;

public interface TaskCallback {
}
