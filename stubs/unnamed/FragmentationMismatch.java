/** Replacement for Media3's IncorrectFragmentationSniffFailure. */
package unnamed;

public enum FragmentationMismatch implements SniffResult {
    FRAGMENTED,
    UNFRAGMENTED
}
