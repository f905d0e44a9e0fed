/** Replacement for Tink's AesCmacParameters.Builder: 16- or 32-byte keys, tags of 10 to 16 bytes. */
package unnamed;

import java.security.GeneralSecurityException;

public final class HmacParamsBuilder {
    public int keySize;
    public int tagSize;
    public HmacVariant variant;

    public HmacParamsBuilder(int kind) {
    }

    public void setKeySize(int keySize) {
        this.keySize = keySize;
    }

    public void setTagSize(int tagSize) {
        this.tagSize = tagSize;
    }

    /**
     * Tink's setters reject bad sizes at once; this stub checks them only here, in build.
     */
    public HmacKeyTemplate build() throws GeneralSecurityException {
        if (variant == null) {
            throw new GeneralSecurityException("variant is not set");
        }
        if (keySize != 16 && keySize != 32) {
            throw new GeneralSecurityException("Invalid key size " + keySize + "; only 128-bit and 256-bit AES keys are supported");
        }
        if (tagSize < 10 || tagSize > 16) {
            throw new GeneralSecurityException("Invalid tag size " + tagSize + "; must be between 10 and 16 bytes");
        }
        return new HmacKeyTemplate(keySize, tagSize, variant);
    }
}
