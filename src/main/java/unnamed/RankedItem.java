/*
 * Pairs a ScoredOption with an integer rank so that sorting these items orders them by ascending
 * rank.
 */
package unnamed;

public final class RankedItem implements Comparable {
    public final int rank;
    public final ScoredOption item;

    public RankedItem(int rank, ScoredOption item) {
        this.rank = rank;
        this.item = item;
    }

    @Override
    public final int compareTo(Object obj) {
        RankedItem rankedItem = (RankedItem) obj;
        return Integer.compare(this.rank, rankedItem.rank);
    }
}
