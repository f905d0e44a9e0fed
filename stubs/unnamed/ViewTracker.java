/** Stand-in for the ads SDK's active-view tracker of attached views. */
package unnamed;

import android.view.View;

public interface ViewTracker {
    void track(View view, ViewTarget target, int reason);
}
