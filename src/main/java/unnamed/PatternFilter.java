/*
 * Wraps a compiled Pattern, rejecting null via getClass(), and returns the pattern's source text
 * from toString().
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class PatternFilter extends RegexBase implements Serializable {
    public final Pattern pattern;

    public PatternFilter(Pattern pattern) {
        super(0);
        pattern.getClass();
        this.pattern = pattern;
    }

    @Override
    public final String toString() {
        return this.pattern.toString();
    }
}
