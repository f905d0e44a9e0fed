/** Replacement for protobuf-lite's UnknownFieldSetLiteSchema access to a message's unknown fields. */
package unnamed;

public final class MessageAccess {
    private MessageAccess() {
    }

    /** The message's own mutable set, replacing the shared default instance first. */
    public static UnknownFields mutableUnknownFields(Object message) {
        LiteMessage lite = (LiteMessage) message;
        if (lite.unknownFields == UnknownFields.DEFAULT_INSTANCE) {
            lite.unknownFields = UnknownFields.newInstance();
        }
        return lite.unknownFields;
    }
}
