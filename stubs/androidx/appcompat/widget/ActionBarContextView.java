/** Stand-in for AppCompat's action-mode bar: holds title, subtitle and custom view (AppCompat's short member names). */
package androidx.appcompat.widget;

import android.view.View;

import unnamed.MenuOverflowPresenter;

/**
 * Unlike AppCompat's ViewGroup of the same name, this stub extends nothing; its setters only store
 * values.
 */
public class ActionBarContextView {
    /** The close button; without one, closing the mode kills it at once. */
    public View o;
    public MenuOverflowPresenter h;
    /** Whether the title may be dropped. */
    public boolean w;
    public CharSequence title;
    public CharSequence subtitle;
    public View customView;

    /** Kills the mode: drops the custom view and the menu presenter. */
    public void e() {
        customView = null;
        h = null;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    public void setCustomView(View view) {
        customView = view;
    }

    public void setTitleOptional(boolean titleOptional) {
        w = titleOptional;
    }
}
