/*
 * Sorts in ascending kickoff order; Long.compare avoids subtraction overflow, and equal kickoffs
 * compare as 0, so a stable sort keeps their order.
 */
package unnamed;

import java.util.Comparator;

/** Orders bulletin matches by kickoff (kind 4). */
public final class MatchComparator implements Comparator<Match> {
    public MatchComparator(int kind) {
    }

    @Override
    public int compare(Match first, Match second) {
        return Long.compare(first.kickoff, second.kickoff);
    }
}
