/** Replacement for the guava future a rejection-propagating executor fails when its delegate rejects a task. */
package unnamed;

public interface ExecutorCallback {
    boolean setException(Throwable thrown);
}
