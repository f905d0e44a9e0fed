/** Replacement for protobuf-lite's generated message base; its unknown fields live in LiteMessage. */
package unnamed;

public abstract class GeneratedMessage extends LiteMessage {
}
