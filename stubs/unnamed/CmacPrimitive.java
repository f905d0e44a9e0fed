/** Stand-in for Tink's AES-CMAC primitive backed by a JCE provider (Conscrypt): holds its key and provider. */
package unnamed;

import java.security.Provider;

public final class CmacPrimitive implements Aead {
    public final byte[] key;
    public final Provider provider;

    public CmacPrimitive(byte[] key, Provider provider) {
        this.key = key;
        this.provider = provider;
    }
}
