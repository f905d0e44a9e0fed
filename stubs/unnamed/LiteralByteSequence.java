/** Replacement for protobuf-lite's LiteralByteString: a ByteSequence over its own array. */
package unnamed;

public final class LiteralByteSequence extends ByteSequence {
    public final byte[] bytes;

    public LiteralByteSequence(byte[] bytes) {
        this.bytes = bytes;
    }
}
