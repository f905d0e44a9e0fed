/*
 * Declares per-format policy queries, with one shared FallbackPolicy exposed as FALLBACK.
 */
package unnamed;

public interface RequestPolicy {
    FallbackPolicy FALLBACK = new FallbackPolicy();

    int getReplacementBehavior(TrackFormat format);

    CueParser getRecord(TrackFormat format);

    boolean isExpired(TrackFormat format);
}
