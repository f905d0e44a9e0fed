/** Replacement for Media3's SniffFailure: why a sniff rejected the input. */
package unnamed;

public interface SniffResult {
}
