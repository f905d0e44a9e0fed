/*
 * Accumulates bytes into a growable buffer while recording is on. START_CODE holds a three-byte
 * prefix.
 */
package unnamed;

import java.util.Arrays;

public final class NalUnitWriter {
    public static final byte[] START_CODE = {0, 0, 1};
    public int lastIndex;
    public int size;
    public byte[] buffer;
    public boolean recording;
    public int startOffset;

    public final void write(byte[] data, int offset, int limit) {
        // Writes made while recording is false are dropped entirely.
        if (!recording) {
            return;
        }
        int count = limit - offset;
        byte[] oldBuffer = buffer;
        int len = oldBuffer.length;
        int needed = size + count;
        if (len < needed) {
            // The new size is twice the needed size. For example, with length 10, size 8 and 5 new
            // bytes, needed is 13 and the buffer grows to 26.
            oldBuffer = Arrays.copyOf(oldBuffer, needed + needed);
            buffer = oldBuffer;
        }
        System.arraycopy(data, offset, oldBuffer, size, count);
        size += count;
    }
}
