/** Replacement for protobuf-lite's GeneratedMessageLite: holds the message's unknown fields. */
package unnamed;

public abstract class LiteMessage {
    public UnknownFields unknownFields = UnknownFields.DEFAULT_INSTANCE;
}
