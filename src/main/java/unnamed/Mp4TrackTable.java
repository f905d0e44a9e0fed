/*
 * Index table for one MP4 track, built from a TrackHeader and a TrackSink. Its two parallel
 * arrays, chunkOffsets and sampleSizes, start at 512 entries. getSeekPointAt turns entry i into a
 * seek position whose time is sampleSizes[i] multiplied by durationUnits / timescale and whose
 * byte position is chunkOffsets[i]. getSeekMap scales a requested duration to those units and
 * returns the entry found or a bracketing pair.
 */
package unnamed;

import java.math.RoundingMode;

public final class Mp4TrackTable {
    public final TrackSink sampleSource;
    public final int timescaleSource;
    public final TrackHeader format;
    public int chunkIndex;
    public int sampleIndex;
    public int chunkCount;
    public long[] chunkOffsets;
    public int[] sampleSizes;
    public int timescale;
    public final int fourccTag;
    public final long durationUnits;
    public int syncSampleCount;
    public int sampleCount;
    public long lastOffset;
    public final boolean keyframeOnly;

    public Mp4TrackTable(int trackId, TrackHeader header, TrackSink sink, boolean keyframeOnly) {
        // The timescale comes from header.length, and durationUnits is derived from it below.
        int timescale = header.length;
        this.format = header;
        this.keyframeOnly = keyframeOnly;

        boolean b = true;
        int sType = header.getTrackType();
        // Only track types 1 and 2 are accepted. Any other type fails checkArgument.
        if (sType != 1 && sType != 2) {
            b = false;
        }
        Checks.checkArgument(b);

        int tagBase = sType == 2 ? 0x63640000 : 0x62770000;
        // Two ASCII digits of the track id in the low bytes
        int digits = (trackId / 10 + 48) | ((trackId % 10 + 48) << 8);

        this.fourccTag = tagBase | digits;
        // Passes timescale, header.scale × 1,000,000 and header.rate to MediaUtil.scaleLargeValue,
        // rounding down.
        this.durationUnits = MediaUtil.scaleLargeValue(timescale, header.scale * 1000000L, header.rate, RoundingMode.DOWN);
        this.sampleSource = sink;
        // Only type-2 tracks get a value here. Type 1 keeps -1.
        this.timescaleSource = sType == 2 ? (0x62640000 | digits) : -1;
        this.lastOffset = -1L;
        this.chunkOffsets = new long[512];
        this.sampleSizes = new int[512];
        this.timescale = timescale;
    }

    public final SeekPointPair getSeekMap(long duration) {

        // With no sync samples, both points are at time 0 and offset lastOffset, which stays -1
        // until something sets it.
        if (this.syncSampleCount == 0) {
            SeekPosition p1 = new SeekPosition(0L, this.lastOffset);
            return new SeekPointPair(p1, p1);
        } else {
            long durationDiv;
            durationDiv = this.durationUnits;
            long timescaleDiv = timescale;
            // Divides the requested duration by the per-entry duration. For example, durationUnits
            // 1,000,000 with timescale 25 gives 40,000 per entry, so a duration of 130,000 gives
            // candidate 3.
            int candidate = (int) (duration / (durationDiv / timescaleDiv));
            boolean b = true;
            int orig = MediaUtil.binarySearchFloor(sampleSizes, candidate, b, b);

            // An exact hit returns one point. Otherwise it returns the found entry and the entry
            // after it, or the found entry twice when no next index fits.
            if (sampleSizes[orig] == candidate) {
                SeekPosition point = this.getSeekPointAt(orig);
                return new SeekPointPair(point, point);
            } else {
                SeekPosition first = this.getSeekPointAt(orig);
                int next = orig + 1;
                if (next < chunkOffsets.length) {
                    SeekPosition second = this.getSeekPointAt(next);
                    return new SeekPointPair(first, second);
                } else {
                    return new SeekPointPair(first, first);
                }
            }
        }
    }


    public final SeekPosition getSeekPointAt(int index) {
        int baseHz = sampleSizes[index];
        // The division happens before the multiply, so any remainder is dropped. With
        // durationUnits 1,000,000, timescale 25 and a stored value of 3, the timestamp is 3 ×
        // 40,000 = 120,000.
        long scaledDenominator = durationUnits / timescale;
        long timestamp = (long)baseHz * scaledDenominator;

        long offset = this.chunkOffsets[index];
        return new SeekPosition(timestamp, offset);
    }
}
