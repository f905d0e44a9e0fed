package unnamed;

import java.util.regex.Pattern;

/** Stand-in for the compiled Regex of a decimal number, such as a market line "2,5" or "2.5". */
public final class NumberPattern {
    public final Pattern pattern = Pattern.compile("([0-9]+(?:[.,][0-9]+)?)");
}
