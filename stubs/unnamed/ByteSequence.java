/** Replacement for protobuf-lite's ByteString: an immutable byte sequence. */
package unnamed;

import java.util.Arrays;

public abstract class ByteSequence {
    public static final LiteralByteSequence EMPTY = new LiteralByteSequence(new byte[0]);

    public static LiteralByteSequence copyFrom(byte[] bytes, int offset, int size) {
        return new LiteralByteSequence(Arrays.copyOfRange(bytes, offset, offset + size));
    }
}
