/** Stand-in for Tink's key object: holds the secret key material. */
package unnamed;

public final class KeyHandle {
    public final KeyMaterial material;

    public KeyHandle(KeyMaterial material) {
        this.material = material;
    }
}
