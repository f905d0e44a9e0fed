/** Replacement for Media3's SeekMap. */
package unnamed;

public interface SeekTable {
    long getDurationUs();

    SeekPointPair getSeekPoints(long timeUs);

    boolean isSeekable();

    boolean isLive();
}
