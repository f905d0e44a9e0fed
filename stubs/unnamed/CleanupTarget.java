/** Stand-in for the ads SDK's disposable resource. */
package unnamed;

public interface CleanupTarget {
    void dispose();
}
