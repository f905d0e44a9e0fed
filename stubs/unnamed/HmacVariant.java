/** Replacement for Tink's AesCmacParameters.Variant: TINK-prefixed or raw output. */
package unnamed;

/**
 * Tink's Variant has four values; this stub keeps two.
 */
public enum HmacVariant {
    STANDARD,
    ALTERNATE
}
