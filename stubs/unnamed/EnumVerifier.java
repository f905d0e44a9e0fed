/** Replacement for protobuf-lite's Internal.EnumVerifier. */
package unnamed;

public interface EnumVerifier {
    boolean isInRange(int number);
}
