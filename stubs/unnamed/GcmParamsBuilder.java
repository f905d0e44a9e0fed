/** Replacement for Tink's HmacParameters.Builder: keys of 16+ bytes, tags from 10 bytes up to the hash's length. */
package unnamed;

import java.security.GeneralSecurityException;

public final class GcmParamsBuilder {
    public int keySize;
    public int tagSize;
    public HashVariant hashVariant;
    public AesVariant aesVariant;

    public GcmParamsBuilder(int kind) {
    }

    public void setKeySize(int keySize) {
        this.keySize = keySize;
    }

    public void setTagSize(int tagSize) {
        this.tagSize = tagSize;
    }

    public AeadKeyTemplate build() throws GeneralSecurityException {
        if (hashVariant == null || aesVariant == null) {
            throw new GeneralSecurityException("variant or hash type is not set");
        }
        // An unset key size stays 0 and is refused here as under 16, whereas Tink's builder
        // refuses it as not set.
        if (keySize < 16) {
            throw new GeneralSecurityException("Invalid key size in bytes " + keySize + "; must be at least 16 bytes");
        }
        if (tagSize < 10 || tagSize > aesVariant.maxTagSize) {
            throw new GeneralSecurityException("Invalid tag size in bytes " + tagSize);
        }
        return new AeadKeyTemplate(keySize, tagSize, hashVariant, aesVariant);
    }
}
