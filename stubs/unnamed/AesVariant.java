/** Replacement for Tink's HmacParameters.HashType as used here: SHA-256 or SHA-512, with the longest tag each allows. */
package unnamed;

public enum AesVariant {
    SHORT_KEY(32),
    LONG_KEY(64);

    public final int maxTagSize;

    AesVariant(int maxTagSize) {
        this.maxTagSize = maxTagSize;
    }
}
