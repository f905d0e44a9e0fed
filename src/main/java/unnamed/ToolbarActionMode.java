/*
 * Implements an action mode shown in the host action bar's context view, backed by a MenuModel
 * that reports item selections and mode changes back to it. Title, subtitle and custom-view calls
 * go to the host's contextView. Menu preparation and item clicks go through the
 * ModeCallbackHolder. The mode is live only while the host's currentMode points to it, and finish
 * clears both the callback and currentMode.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ToolbarActionMode extends BaseActionMode implements MenuModelCallback {
    public final Context context;
    public final MenuModel menu;
    public ModeCallbackHolder callback;
    /**
     * Held weakly so the mode does not keep a detached view alive. getCustomView returns null
     * before any view is set or after the view is collected.
     */
    public WeakReference customViewRef;
    public final DecorActionBar actionBarHost;

    public ToolbarActionMode(DecorActionBar actionBarHost, Context actionBarContext, ModeCallbackHolder callback) {
        this.actionBarHost = actionBarHost;
        this.context = actionBarContext;
        this.callback = callback;
        MenuModel menu = new MenuModel(actionBarContext);
        menu.defaultShowAsAction = 1;
        this.menu = menu;
        menu.callback = this;
    }

    @Override
    public final void finish() {
        // Calls on a mode that has finished or been replaced do nothing, which also stops finish
        // from running twice.
        if (this.actionBarHost.currentMode != this) {
            return;
        }
        DecorActionBar actionBarHost = this.actionBarHost;
        boolean hiding = actionBarHost.deferModeDestroy;
        // When the host defers destruction, the mode and its callback are parked on the host
        // instead of calling onDestroyMode now. The callback is cleared in both cases, so later
        // item clicks report false.
        if (hiding) {
            actionBarHost.deferredMode = this;
            actionBarHost.deferredCallback = this.callback;
        } else {
            this.callback.onDestroyMode(this);
        }

        // 清空引用
        this.callback = null;

        actionBarHost.switchToMode(false);

        ActionBarContextView ctx = actionBarHost.contextView;
        if (ctx.o == null) {
            ctx.e();
        }

        actionBarHost.overlayLayout.setHideOnContentScrollEnabled(actionBarHost.hideOnContentScroll);

        // 清空当前 mode
        actionBarHost.currentMode = null;
    }

    @Override
    public final View getCustomView() {
        Reference ref = this.customViewRef;
        return ref != null ? (View) ref.get() : null;
    }

    @Override
    public final MenuModel getMenu() {
        return this.menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        return new MenuInflater(this.context);
    }

    @Override
    public final CharSequence getSubtitle() {
        return actionBarHost.contextView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return actionBarHost.contextView.getTitle();
    }

    @Override
    public final void invalidate() {
        if (this.actionBarHost.currentMode == this) {
            MenuModel menu = this.menu;
            // Updates are suspended while the callback prepares the menu. The finally block
            // resumes them even if onPrepareMode throws.
            menu.suspendUpdates();
            try {
                this.callback.onPrepareMode(this, menu);
            } finally {
                menu.resumeUpdates();
            }
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        ModeCallbackHolder cb = this.callback;
        // A null callback means the mode has finished, so the click is reported as not handled.
        return cb != null ? ((ModeCallback) cb.modeCallback).onModeItemClicked(this, item) : false;
    }

    @Override
    public final boolean isTitleOptional() {
        return this.actionBarHost.contextView.w;
    }

    @Override
    public final void setCustomView(View customView) {
        this.actionBarHost.contextView.setCustomView(customView);
        // getCustomView reads from this reference, so it must be set alongside the context view.
        this.customViewRef = new WeakReference(customView);
    }

    @Override
    public final void setSubtitle(int resId) {
        String text = this.actionBarHost.context.getResources().getString(resId);
        setSubtitle((CharSequence) text);
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        this.actionBarHost.contextView.setSubtitle(subtitle);
    }

    @Override
    public final void setTitle(int resId) {
        String text = this.actionBarHost.context.getResources().getString(resId);
        setTitle((CharSequence) text);
    }

    @Override
    public final void onMenuModeChange(MenuModel menu) {
        if (this.callback != null) {
            invalidate();
            MenuOverflowPresenter presenter = this.actionBarHost.contextView.h;
            if (presenter != null) {
                presenter.showOverflow();
            }
        }
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.actionBarHost.contextView.setTitle(title);
    }

    @Override
    public final void setTitleOptional(boolean titleOptional) {
        this.titleOptional = titleOptional;
        this.actionBarHost.contextView.setTitleOptional(titleOptional);
    }
}
