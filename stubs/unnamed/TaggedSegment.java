/** Stand-in for a typed segment of a length-prefixed buffer (e.g. an AV1 OBU): its type and payload view. */
package unnamed;

import java.nio.ByteBuffer;

public final class TaggedSegment {
    public final int type;
    public final ByteBuffer payload;

    public TaggedSegment(int type, ByteBuffer payload) {
        this.type = type;
        this.payload = payload;
    }
}
