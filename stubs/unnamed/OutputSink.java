/** Replacement for Media3's ExtractorOutput. */
package unnamed;

public interface OutputSink {
    TrackSink track(int id, int type);

    void finishTracks();

    void setSeekPoints(SeekTable seekMap);
}
