/*
 * Calls tracker.track with the attached view, the stored target and the value 10 whenever the view
 * is attached to a window, and ignores detach. The tracker is checked for null at construction,
 * while the target is not.
 */
package unnamed;

import android.view.View;

import java.util.Objects;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {

    public final ViewTracker tracker;
    public final ViewTarget target;

    public ViewAttachListener(ViewTracker tracker, ViewTarget target) {
        this.target = target;
        this.tracker = Objects.requireNonNull(tracker);
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        tracker.track(v, target, 10);
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
    }
}
