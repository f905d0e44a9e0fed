/** Stand-in for AppCompat's ActionModeCallbackWrapper: hands calls on to the wrapped callback. */
package unnamed;

public class ModeCallbackHolder {
    public final ModeCallback modeCallback;

    public ModeCallbackHolder(ModeCallback modeCallback) {
        this.modeCallback = modeCallback;
    }

    public boolean onPrepareMode(BaseActionMode mode, MenuModel menu) {
        return modeCallback.onPrepareMode(mode, menu);
    }

    public void onDestroyMode(BaseActionMode mode) {
        modeCallback.onDestroyMode(mode);
    }
}
