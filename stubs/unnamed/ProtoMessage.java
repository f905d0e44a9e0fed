/** Replacement for protobuf-lite's MessageLite, sized through its schema. */
package unnamed;

public interface ProtoMessage {
    int serializedSize(MessageSchema schema);
}
