/** Replacement for Media3's TrackOutput: receives sample bytes, then each sample's time and size. */
package unnamed;

public interface TrackSink {
    void sampleData(byte[] data, int offset, int length);

    void sampleMetadata(long timeUs, int flags, int size, int offset);
}
