/** Stand-in for the ads SDK's content-view cleanup listener. */
package unnamed;

public interface CleanupListener {
    void onCleanup();
}
