/** Replacement for Media3's AviStreamHeaderChunk: stream type fourcc, scale, rate and length. */
package unnamed;

public final class TrackHeader {
    public int streamType;
    public int scale;
    public int rate;
    public int length;

    /** 1 for "auds", 2 for "vids", 3 for "txts", -1 otherwise. */
    public int getTrackType() {
        switch (streamType) {
            case 0x73647561:
                return 1;
            case 0x73646976:
                return 2;
            case 0x73747874:
                return 3;
            default:
                return -1;
        }
    }
}
