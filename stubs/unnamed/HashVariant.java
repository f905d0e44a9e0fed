/** Replacement for Tink's HmacParameters.Variant: TINK-prefixed or raw output. */
package unnamed;

/**
 * Tink's Variant has four values; this stub keeps two.
 */
public enum HashVariant {
    STANDARD,
    ALTERNATE
}
