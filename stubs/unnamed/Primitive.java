/** Replacement for Tink's primitive marker interface. */
package unnamed;

public interface Primitive {
}
