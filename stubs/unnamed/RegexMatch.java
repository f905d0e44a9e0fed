package unnamed;

import java.util.regex.MatchResult;

/** Stand-in for Kotlin's MatchResult over a java.util.regex match. */
public final class RegexMatch {
    public final MatchResult matcher;

    public RegexMatch(MatchResult matcher) {
        this.matcher = matcher;
    }
}
