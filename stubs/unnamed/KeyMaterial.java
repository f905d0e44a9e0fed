/** Replacement for Tink's SecretBytes: key bytes handed out as copies. */
package unnamed;

public final class KeyMaterial {
    private final byte[] bytes;

    /**
     * No SecretKeyAccess token, unlike Tink.
     */
    public KeyMaterial(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte[] toBytes() {
        return bytes.clone();
    }
}
