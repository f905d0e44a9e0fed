/** Stand-in for the host object whose target a ModeRunnable triggers. */
package unnamed;

public class TaskHost {
    public Target target;

    public interface Target {
        void trigger();
    }
}
