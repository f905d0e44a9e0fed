/** Stand-in for AppCompat's WindowDecorActionBar: the host that owns the current action mode. */
package unnamed;

import android.content.Context;

import androidx.appcompat.widget.ActionBarContextView;

public class DecorActionBar {
    public Context context;
    public ActionBarContextView contextView;
    public OverlayLayout overlayLayout;
    public boolean hideOnContentScroll;
    public BaseActionMode currentMode;
    public boolean deferModeDestroy;
    public BaseActionMode deferredMode;
    public ModeCallbackHolder deferredCallback;
    /** Whether the action-mode bar, rather than the action bar, is showing. */
    public boolean showingMode;

    public void switchToMode(boolean toActionMode) {
        showingMode = toActionMode;
    }
}
