/** Replacement for Media3's TsPayloadReader.TrackIdGenerator: ids first, first + step, ... */
package unnamed;

public final class TrackIds {
    public final int firstTrackId;
    public final int increment;
    public int trackId = Integer.MIN_VALUE;

    /**
     * programNumber is ignored here, while Media3's TrackIdGenerator uses it to prefix the format
     * ids it builds.
     */
    public TrackIds(int programNumber, int firstTrackId, int increment) {
        this.firstTrackId = firstTrackId;
        this.increment = increment;
    }

    public int generateNewId() {
        trackId = trackId == Integer.MIN_VALUE ? firstTrackId : trackId + increment;
        return trackId;
    }
}
