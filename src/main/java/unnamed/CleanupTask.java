/*
 * Runs one of two cleanups chosen by kind: kind 0 disposes a CleanupTarget, and any other kind
 * notifies the cleanup listener of a ContentView.
 */
package unnamed;

public final class CleanupTask implements CleanupCallback {
    public final int kind;
    public final Object target;

    public CleanupTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void cleanup() {
        switch (this.kind) {
            case 0:
                ((CleanupTarget) this.target).dispose();
                return;
            default:
                // A null view, or a view with no listener, is skipped without error.
                ContentView contentView = (ContentView) this.target;
                if (contentView != null) {
                    CleanupListener listener = contentView.getCleanupListener();
                    if (listener != null) {
                        listener.onCleanup();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
