/** Replacement for Media3's ParsableByteArray: big-endian reads (unless named otherwise) between position and limit. */
package unnamed;

import java.nio.charset.Charset;

public final class ParsableBytes {
    public byte[] data;
    public int position;
    public int limit;

    public ParsableBytes(int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    /** Rewinds to 0 with a new limit, growing the array if it is too small. */
    public void reset(int limit) {
        if (data.length < limit) {
            data = new byte[limit];
        }
        this.position = 0;
        this.limit = limit;
    }

    public int bytesLeft() {
        return limit - position;
    }

    /**
     * Unchecked; Media3's setPosition asserts 0 <= position <= limit.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Unchecked; Media3's setLimit asserts 0 <= limit <= data.length.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void skip(int count) {
        position += count;
    }

    /**
     * Unchecked; Media3's skipBytes goes through its checked setPosition.
     */
    public void skipBytes(int count) {
        position += count;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUint16() {
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    public int readUint24() {
        return readUint16() << 8 | readUnsignedByte();
    }

    public int readInt() {
        return readUint24() << 8 | readUnsignedByte();
    }

    public long readUnsignedInt() {
        return readInt() & 0xFFFFFFFFL;
    }

    public long readLittleEndianUnsignedInt() {
        return readUnsignedByte() | readUnsignedByte() << 8 | readUnsignedByte() << 16 | (long) readUnsignedByte() << 24;
    }

    public long readUnsignedLongToLong() {
        long value = readUnsignedInt() << 32 | readUnsignedInt();
        if (value < 0) {
            throw new IllegalStateException("Top bit not zero: " + value);
        }
        return value;
    }

    /** An ID3 synchsafe size: four bytes of seven bits each. */
    public int readTagSize() {
        return readUnsignedByte() << 21 | readUnsignedByte() << 14 | readUnsignedByte() << 7 | readUnsignedByte();
    }

    public String readString(int length, Charset charset) {
        String text = new String(data, position, length, charset);
        position += length;
        return text;
    }
}
