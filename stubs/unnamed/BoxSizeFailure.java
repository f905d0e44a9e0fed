/** Replacement for Media3's AtomSizeTooSmallSniffFailure. */
package unnamed;

public final class BoxSizeFailure implements SniffResult {
    public final int atomType;
    public final long atomSize;
    public final int minimumHeaderSize;

    public BoxSizeFailure(int atomType, long atomSize, int minimumHeaderSize) {
        this.atomType = atomType;
        this.atomSize = atomSize;
        this.minimumHeaderSize = minimumHeaderSize;
    }
}
