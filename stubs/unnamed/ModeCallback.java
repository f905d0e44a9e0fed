/** Stand-in for AppCompat's ActionMode.Callback. */
package unnamed;

import android.view.MenuItem;

/**
 * Unlike AppCompat's ActionMode.Callback, this stub has no create-mode method.
 */
public interface ModeCallback {
    boolean onModeItemClicked(BaseActionMode mode, MenuItem item);

    boolean onPrepareMode(BaseActionMode mode, MenuModel menu);

    void onDestroyMode(BaseActionMode mode);
}
