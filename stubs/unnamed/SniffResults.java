/** Replacement for Media3's NoDeclaredBrandSniffFailure. */
package unnamed;

public enum SniffResults implements SniffResult {
    NO_FILE_TYPE
}
