/** Stand-in for AppCompat's ActionBarOverlayLayout: remembers whether content scrolling hides the bar. */
package unnamed;

public class OverlayLayout {
    public boolean hideOnContentScroll;

    public void setHideOnContentScrollEnabled(boolean enabled) {
        hideOnContentScroll = enabled;
    }
}
