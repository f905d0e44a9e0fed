/*
 * Runnable that calls trigger on its owner's target; mode only selects a switch case, and both
 * cases make that same call.
 */
package unnamed;

public final class ModeRunnable implements Runnable {
    public final int mode;
    public final TaskHost owner;

    public ModeRunnable(TaskHost owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        TaskHost owner = this.owner;
        switch (mode) {
            case 0:
                owner.target.trigger();
                return;
            default:
                owner.target.trigger();
                return;
        }
    }
}
