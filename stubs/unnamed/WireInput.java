/** Replacement for protobuf-lite's CodedInputStream over a byte array. */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class WireInput {
    private final byte[] buffer;
    private int position;

    public WireInput(byte[] buffer) {
        this.buffer = buffer;
    }

    public boolean isAtEnd() {
        return position == buffer.length;
    }

    private int readByte() throws IOException {
        if (position == buffer.length) {
            throw new IOException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        return buffer[position++];
    }

    public long readRawVarint64() throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            int b = readByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IOException("CodedInputStream encountered a malformed varint.");
    }

    public long readInt64() throws IOException {
        return readRawVarint64();
    }

    public int readFixed32() throws IOException {
        return readByte() & 0xFF | (readByte() & 0xFF) << 8 | (readByte() & 0xFF) << 16 | (readByte() & 0xFF) << 24;
    }

    public long readFixed64() throws IOException {
        return readFixed32() & 0xFFFFFFFFL | (long) readFixed32() << 32;
    }

    public byte[] readRawBytes(int size) throws IOException {
        // A negative size gets the truncation message here, while CodedInputStream reports a
        // negative size with its own message.
        if (size < 0 || size > buffer.length - position) {
            throw new IOException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        position += size;
        return Arrays.copyOfRange(buffer, position - size, position);
    }
}
