/** Stand-in for the ads SDK's ad content view host. */
package unnamed;

public interface ContentView {
    void resetState();
    void detach();
    void onPause();
    CleanupListener getCleanupListener();
}
