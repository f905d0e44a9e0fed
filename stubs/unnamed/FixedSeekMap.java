/** Replacement for Media3's SeekMap.Unseekable: every seek starts again at the start position. */
package unnamed;

public final class FixedSeekMap implements SeekTable {
    public final long durationUs;
    public final SeekPointPair startPoints;

    public FixedSeekMap(long durationUs, long startPosition) {
        this.durationUs = durationUs;
        SeekPosition start = new SeekPosition(0L, startPosition);
        this.startPoints = new SeekPointPair(start, start);
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public SeekPointPair getSeekPoints(long timeUs) {
        return startPoints;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public boolean isLive() {
        return false;
    }
}
