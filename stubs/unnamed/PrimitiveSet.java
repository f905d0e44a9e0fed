/** Stand-in for Tink's primitive wrapper that prefers the provider-backed primitive and keeps a fallback. */
package unnamed;

public final class PrimitiveSet implements Aead {
    public final Aead fallback;
    public final int kind;
    public final Aead preferred;

    public PrimitiveSet(Aead fallback, int kind, Aead preferred) {
        this.fallback = fallback;
        this.kind = kind;
        this.preferred = preferred;
    }
}
