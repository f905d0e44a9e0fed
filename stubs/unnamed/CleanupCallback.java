/** Stand-in for the ads SDK's cleanup callback. */
package unnamed;

public interface CleanupCallback {
    void cleanup();
}
