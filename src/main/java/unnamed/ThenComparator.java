/*
 * Applies a first ordering and breaks its ties by one name field.
 */
package unnamed;

import java.util.Comparator;

/** Breaks a tie of the first ordering by league (kind 5) or by home team (kind 6). */
public final class ThenComparator implements Comparator<Match> {
    private final int kind;
    private final Comparator<Match> first;

    public ThenComparator(int kind, Comparator<Match> first) {
        this.kind = kind;
        this.first = first;
    }

    @Override
    public int compare(Match a, Match b) {
        int byFirst = first.compare(a, b);
        if (byFirst != 0) {
            return byFirst;
        }
        // Every kind other than 5 falls back to the home team, not just 6. Names compare by
        // String.compareTo, which is case-sensitive.
        return kind == 5 ? a.league.compareTo(b.league) : a.homeTeam.compareTo(b.homeTeam);
    }
}
