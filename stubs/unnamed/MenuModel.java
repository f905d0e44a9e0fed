/** Stand-in for AppCompat's MenuBuilder: reports to its callback; item-change dispatch can be held back. */
package unnamed;

import android.content.Context;

public class MenuModel {
    public int defaultShowAsAction;
    public MenuModelCallback callback;
    public boolean updatesSuspended;

    public MenuModel(Context context) {
    }

    public void suspendUpdates() {
        updatesSuspended = true;
    }

    /**
     * Clears the flag only; AppCompat also dispatches held-back changes.
     */
    public void resumeUpdates() {
        updatesSuspended = false;
    }
}
