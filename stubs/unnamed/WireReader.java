/** Replacement for protobuf-lite's CodedInputStreamReader: the current tag over a WireInput. */
package unnamed;

import com.google.protobuf.ByteString;

import java.io.IOException;

public final class WireReader {
    public final WireInput input;
    public int tag;

    public WireReader(WireInput input) {
        this.input = input;
    }

    /** Reads the next tag; Integer.MAX_VALUE at the end of input or on a zero tag. */
    public int nextFieldNumber() throws IOException {
        tag = input.isAtEnd() ? 0 : (int) input.readRawVarint64();
        // A nonzero tag with field number 0 gives 0 here, while CodedInputStream.readTag throws
        // InvalidProtocolBufferException for it.
        return tag == 0 ? Integer.MAX_VALUE : tag >>> 3;
    }

    public void requireWireType(int wireType) throws IOException {
        if ((tag & 7) != wireType) {
            CoroutineLogger.throwInvalidWireType();
        }
    }

    public ByteString readBytes() throws IOException {
        requireWireType(2);
        byte[] bytes = input.readRawBytes((int) input.readRawVarint64());
        return ByteString.copyFrom(bytes, 0, bytes.length);
    }
}
