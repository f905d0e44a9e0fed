/** Stand-in for protobuf-lite's Schema of a message type. */
package unnamed;

public interface MessageSchema {
}
