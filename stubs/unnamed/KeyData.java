/** Stand-in for Tink's key parameters object that carries the key. */
package unnamed;

public final class KeyData {
    public final KeyHandle keyHandle;

    public KeyData(KeyHandle keyHandle) {
        this.keyHandle = keyHandle;
    }
}
