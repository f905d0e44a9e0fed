package unnamed;

/**
 * Shared fallback policy available as FALLBACK.
 */
public interface RequestPolicy {
    FallbackPolicy FALLBACK = new FallbackPolicy();

    int getState(PolicyRequest request);

    PolicyRecord getRecord(PolicyRequest request);

    boolean isExpired(PolicyRequest request);
}
