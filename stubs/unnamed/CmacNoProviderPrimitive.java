/** Stand-in for Tink's AES-CMAC primitive implemented without a JCE provider: holds its key. */
package unnamed;

public final class CmacNoProviderPrimitive implements Aead {
    public final byte[] key;

    public CmacNoProviderPrimitive(byte[] key) {
        this.key = key;
    }
}
