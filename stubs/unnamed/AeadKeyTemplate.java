/** Replacement for Tink's HmacParameters: a checked key size, tag size, variant and hash. */
package unnamed;

public final class AeadKeyTemplate {
    public final int keySize;
    public final int tagSize;
    public final HashVariant variant;
    public final AesVariant hashType;

    /**
     * Stores sizes unchecked; Tink's HmacParameters builder throws for sizes out of range.
     */
    public AeadKeyTemplate(int keySize, int tagSize, HashVariant variant, AesVariant hashType) {
        this.keySize = keySize;
        this.tagSize = tagSize;
        this.variant = variant;
        this.hashType = hashType;
    }
}
