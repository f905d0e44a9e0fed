package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.MatchResult;

/** Stand-in for Kotlin's mapped sequence: the found matches as RegexMatch values. */
public final class MappedSequence implements Iterable<RegexMatch> {
    private final ArrayList<RegexMatch> items = new ArrayList<>();

    /**
     * Maps eagerly here; Kotlin's sequence maps lazily during iteration.
     */
    public MappedSequence(MatchSequence matches) {
        for (MatchResult matcher : matches) {
            items.add(new RegexMatch(matcher));
        }
    }

    @Override
    public Iterator<RegexMatch> iterator() {
        return items.iterator();
    }
}
