/*
 * Detects and demuxes a raw ADTS audio stream. sniff skips any leading ID3 tags and accepts the
 * input only after finding a run of back-to-back frame headers. read feeds 2048-byte chunks to one
 * AdtsReader whose tracks init creates on the sink. init must run before read, because read writes
 * to the sink that init stores. idBuffer and scratchBits share one byte array, so bytes peeked
 * into idBuffer can be read as bits.
 */
package unnamed;

import java.io.IOException;

public final class AdtsExtractor implements StreamExtractor {
    public OutputSink output;
    public long timeUs;
    public boolean started;
    public boolean seekMapSent;

    public final AdtsReader reader = new AdtsReader(null, 0, "audio/mp4a-latm", true);
    public final ParsableBytes packet = new ParsableBytes(2048);

    /**
     * Offset of the first frame after any leading ID3 tags, or -1 if not yet found.
     */
    public long firstFrameOffset = -1;

    /**
     * Scratch space for peeked ID3 and frame headers.
     */
    public final ParsableBytes idBuffer = new ParsableBytes(10);

    /**
     * Bit view over {@link #idBuffer}, used to read frame lengths.
     */
    public final BitBuffer scratchBits = new BitBuffer(idBuffer.data.length, idBuffer.data);

    static {
        // forces ExtractorSetup to be initialized
        int marker = ExtractorSetup.marker;
    }

    @Override
    public final boolean sniff(InputSource input) throws IOException {
        // The cast requires a DefaultInputSource, whose peekOffset is reset directly below; any
        // other InputSource throws ClassCastException.
        DefaultInputSource source = (DefaultInputSource) input;
        int startPosition = 0;
        while (true) {
            byte[] header = this.idBuffer.data;
            source.peekFully(header, 0, 10, false);
            this.idBuffer.setPosition(0);
            // 4801587 is the "ID3" tag marker; any such tag is skipped
            if (this.idBuffer.readUint24() != 4801587) {
                // Rewinds the peek to the stream start and then to just past the skipped tags, so
                // scanning begins at the first non-tag byte.
                source.peekOffset = 0;
                source.advancePeek(startPosition, false);
                if (this.firstFrameOffset == -1) {
                    this.firstFrameOffset = startPosition;
                }
                int validFrames = 0;
                int position = startPosition;
                int validFramesSize = 0;
                // A run counts only while frames follow each other directly; any miss moves
                // position one byte on and restarts both counters.
                do {
                    source.peekFully(this.idBuffer.data, 0, 2, false);
                    this.idBuffer.setPosition(0);
                    // frame sync word check
                    if ((this.idBuffer.readUint16() & 65526) == 65520) {
                        validFrames++;
                        // The size seen here excludes the current frame: four back-to-back
                        // 100-byte frames pass at the fourth header, since the first three total
                        // 300, above 188.
                        if (validFrames >= 4 && validFramesSize > 188) {
                            return true;
                        }
                        source.peekFully(this.idBuffer.data, 0, 4, false);
                        BitBuffer bits = this.scratchBits;
                        bits.setPosition(14);
                        int frameSize = bits.readBits(13);
                        // A length of 6 or less is treated like a failed sync, and scanning
                        // resumes one byte further on.
                        if (frameSize > 6) {
                            // Six header bytes (2, then 4) are already peeked, so skipping
                            // frameSize - 6 lands on the next expected header; continue jumps to
                            // the loop test with position unchanged.
                            source.advancePeek(frameSize - 6, false);
                            validFramesSize += frameSize;
                            continue;
                        }
                        position++;
                        source.peekOffset = 0;
                        source.advancePeek(position, false);
                    } else {
                        position++;
                        source.peekOffset = 0;
                        source.advancePeek(position, false);
                    }
                    validFrames = 0;
                    validFramesSize = 0;
                } while (position - startPosition < 8192);
                return false;
            }
            this.idBuffer.skip(3);
            int tagLength = this.idBuffer.readTagSize();
            // The 10-byte tag header was already peeked, so only the body is skipped, while
            // startPosition grows by body plus header.
            startPosition += tagLength + 10;
            source.advancePeek(tagLength, false);
        }
    }

    @Override
    public final void init(OutputSink sink) {
        this.output = sink;
        this.reader.createTracks(sink, new TrackIds(Integer.MIN_VALUE, 0, 1));
        sink.finishTracks();
    }

    @Override
    public final void release() {
    }

    @Override
    public final void seek(long position, long newTimeUs) {
        // Clearing started makes the next read copy newTimeUs into the reader; the byte position
        // is not used.
        this.started = false;
        this.reader.reset();
        this.timeUs = newTimeUs;
    }

    @Override
    public final int read(InputSource input, PositionHolder positionHolder) throws IOException {
        // Throws NullPointerException if init has not yet supplied the sink.
        this.output.getClass();
        ParsableBytes buffer = this.packet;
        int bytesRead = input.read(buffer.data, 0, 2048);
        // The seek map goes out once, on the first call, even if that call already hits end of
        // input.
        if (!this.seekMapSent) {
            this.output.setSeekPoints(new FixedSeekMap(-9223372036854775807L, 0L));
            this.seekMapSent = true;
        }
        if (bytesRead == -1) {
            return -1;
        }
        buffer.setPosition(0);
        buffer.setLimit(bytesRead);
        AdtsReader frameReader = this.reader;
        // Only the first read after construction or a seek sets the reader's time; later chunks
        // continue from the reader's own state.
        if (!this.started) {
            frameReader.timeUs = this.timeUs;
            this.started = true;
        }
        frameReader.consume(buffer);
        return 0;
    }
}
