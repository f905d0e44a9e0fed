/** Stand-in for Tink's keyed primitive type that the AES-CMAC factory returns. */
package unnamed;

public interface Aead {
}
