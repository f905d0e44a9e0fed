/** Replacement for Media3's AdtsReader: finds ADTS headers and writes each frame's payload as one sample. */
package unnamed;

public final class AdtsReader {
    public static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    public final byte[] header = new byte[9];
    public final BitBuffer headerBits = new BitBuffer(9, header);
    public TrackSink output;
    public long timeUs;
    public int headerLength;
    public int sampleSize;
    public int bytesLeftInSample;
    public long sampleDurationUs;

    /**
     * Ignores its arguments, unlike Media3's AdtsReader, which uses language and exposeId3 in the
     * tracks it sets up.
     */
    public AdtsReader(String language, int roleFlags, String containerMimeType, boolean exposeId3) {
    }

    public void createTracks(OutputSink sink, TrackIds ids) {
        // Makes no ID3 track and never sets a Format, unlike Media3's reader, which formats the
        // audio track from its first header.
        output = sink.track(ids.generateNewId(), 1);
    }

    public void reset() {
        headerLength = 0;
        bytesLeftInSample = 0;
    }

    public void consume(ParsableBytes data) {
        while (data.bytesLeft() > 0) {
            if (bytesLeftInSample > 0) {
                int count = Math.min(bytesLeftInSample, data.bytesLeft());
                output.sampleData(data.data, data.position, count);
                data.skip(count);
                bytesLeftInSample -= count;
                if (bytesLeftInSample == 0) {
                    output.sampleMetadata(timeUs, 1, sampleSize, 0);
                    timeUs += sampleDurationUs;
                }
                continue;
            }
            int value = data.readUnsignedByte();
            // The 12-bit sync word 0xFFF with layer 0 comes first; a stray byte restarts the search.
            if (headerLength == 0 ? value != 0xFF : headerLength == 1 && (value & 0xF6) != 0xF0) {
                headerLength = value == 0xFF ? 1 : 0;
                continue;
            }
            header[headerLength++] = (byte) value;
            // Without protection_absent set, a 2-byte CRC follows the 7-byte header.
            if (headerLength == ((header[1] & 1) == 0 ? 9 : 7)) {
                headerBits.setPosition(18);
                int rateIndex = headerBits.readBits(4);
                headerBits.setPosition(30);
                sampleSize = headerBits.readBits(13) - headerLength;
                if (rateIndex < SAMPLE_RATES.length && sampleSize > 0) {
                    bytesLeftInSample = sampleSize;
                    sampleDurationUs = 1024 * 1000000L / SAMPLE_RATES[rateIndex];
                }
                headerLength = 0;
            }
        }
    }
}
