/** Replacement for protobuf-lite's CodedOutputStream: tags, varints and little-endian fixed values. */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class ProtoOutputStream {
    private final OutputStream out;

    /**
     * Each write goes straight to the wrapped stream with no buffer, unlike protobuf's
     * CodedOutputStream over an OutputStream, which holds bytes in a buffer until flush() is
     * called.
     */
    public ProtoOutputStream(OutputStream out) {
        this.out = out;
    }

    public void write(byte value) throws IOException {
        out.write(value);
    }

    public void writeTag(int fieldNumber, int wireType) throws IOException {
        writeUInt32NoTag(fieldNumber << 3 | wireType);
    }

    public void writeUInt32NoTag(int value) throws IOException {
        writeUInt64NoTag(value & 0xFFFFFFFFL);
    }

    /** Negative values are sign-extended, so they take 10 bytes. */
    public void writeInt32NoTag(int value) throws IOException {
        writeUInt64NoTag(value);
    }

    public void writeUInt64NoTag(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            out.write((int) value & 0x7F | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }

    public void writeFixed32NoTag(int value) throws IOException {
        for (int shift = 0; shift < 32; shift += 8) {
            out.write(value >> shift);
        }
    }

    public void writeFixed64NoTag(long value) throws IOException {
        writeFixed32NoTag((int) value);
        writeFixed32NoTag((int) (value >> 32));
    }

    public void writeInt32(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, 0);
        writeInt32NoTag(value);
    }

    public void writeUInt32(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, 0);
        writeUInt32NoTag(value);
    }

    public void writeUInt64(int fieldNumber, long value) throws IOException {
        writeTag(fieldNumber, 0);
        writeUInt64NoTag(value);
    }

    public void writeBool(int fieldNumber, boolean value) throws IOException {
        writeTag(fieldNumber, 0);
        out.write(value ? 1 : 0);
    }

    public void writeFixed32(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, 5);
        writeFixed32NoTag(value);
    }

    public void writeFixed64(int fieldNumber, long value) throws IOException {
        writeTag(fieldNumber, 1);
        writeFixed64NoTag(value);
    }
}
