/** Stand-in for the ads SDK's active-view target a ViewTracker is told about. */
package unnamed;

public interface ViewTarget {
}
