/*
 * Passes every SeekTable query straight to the wrapped seekMap. Subclasses may override duration
 * and seek-point lookups, but isSeekable and isLive are final and always delegate.
 */
package unnamed;

public abstract class ForwardingSeekMap implements SeekTable {
    public final SeekTable seekMap;

    public ForwardingSeekMap(SeekTable seekMap) {
        this.seekMap = seekMap;
    }

    @Override 
    public long getDurationUs() {
        return seekMap.getDurationUs();
    }

    @Override
    public SeekPointPair getSeekPoints(long value) {
        return seekMap.getSeekPoints(value);
    }

    @Override 
    public final boolean isSeekable() {
        return seekMap.isSeekable();
    }

    @Override 
    public final boolean isLive() {
        return seekMap.isLive();
    }
}
