/** Stand-in for the ads SDK's ranked option that a RankedItem orders by rank. */
package unnamed;

public interface ScoredOption {
}
