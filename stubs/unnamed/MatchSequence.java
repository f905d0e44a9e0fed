package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;

/** Stand-in for Kotlin's Regex.findAll sequence: every match of the pattern in the input, in order. */
public final class MatchSequence implements Iterable<MatchResult> {
    private final ArrayList<MatchResult> matches = new ArrayList<>();

    /** mask 2 leaves startIndex at its default, 0. */
    public MatchSequence(NumberPattern regex, CharSequence input, int mask) {
        // Finds all matches eagerly; Kotlin's findAll sequence searches lazily.
        Matcher matcher = regex.pattern.matcher(input);
        while (matcher.find()) {
            matches.add(matcher.toMatchResult());
        }
    }

    @Override
    public Iterator<MatchResult> iterator() {
        return matches.iterator();
    }
}
