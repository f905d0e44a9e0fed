/** Replacement for Media3's DefaultExtractorInput over an InputStream: peeked bytes are kept until read. */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class DefaultInputSource implements InputSource {
    public final InputStream upstream;
    public byte[] peekBuffer = new byte[65536];
    public int peekOffset;
    public int peekLength;

    public DefaultInputSource(InputStream upstream) {
        this.upstream = upstream;
    }

    /** Serves peeked bytes first, then reads upstream; resets the peek position. */
    @Override
    public int read(byte[] target, int offset, int length) throws IOException {
        int count = Math.min(peekLength, length);
        if (count == 0) {
            peekOffset = 0;
            return upstream.read(target, offset, length);
        }
        System.arraycopy(peekBuffer, 0, target, offset, count);
        peekLength -= count;
        System.arraycopy(peekBuffer, count, peekBuffer, 0, peekLength);
        peekOffset = 0;
        return count;
    }

    /** Moves the peek position on; false only when end of input comes first and allowEndOfInput is set. */
    public boolean advancePeek(int length, boolean allowEndOfInput) throws IOException {
        int needed = peekOffset + length;
        if (needed > peekBuffer.length) {
            peekBuffer = Arrays.copyOf(peekBuffer, Math.max(needed, peekBuffer.length * 2));
        }
        while (peekLength < needed) {
            int count = upstream.read(peekBuffer, peekLength, needed - peekLength);
            if (count == -1) {
                if (allowEndOfInput && peekLength <= peekOffset) {
                    return false;
                }
                throw new EOFException();
            }
            peekLength += count;
        }
        peekOffset = needed;
        return true;
    }

    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        if (!advancePeek(length, allowEndOfInput)) {
            return false;
        }
        System.arraycopy(peekBuffer, peekOffset - length, target, offset, length);
        return true;
    }
}
