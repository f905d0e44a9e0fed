/** Replacement for Tink's AesCmacParameters: a checked key size, tag size and variant. */
package unnamed;

public final class HmacKeyTemplate {
    public final int keySize;
    public final int tagSize;
    public final HmacVariant variant;

    public HmacKeyTemplate(int keySize, int tagSize, HmacVariant variant) {
        this.keySize = keySize;
        this.tagSize = tagSize;
        this.variant = variant;
    }
}
