/*
 * Formats a choice with its odd to two decimals in Locale.US, so the decimal separator is always a
 * dot whatever the device locale.
 */
package unnamed;

import java.util.Locale;

/** Text of one choice in the match dialog, e.g. "MS 1 • 1.85". */
public final class MatchChoices {
    private MatchChoices() {
    }

    public static String format(Outcome choice) {
        return choice.label() + " • " + String.format(Locale.US, "%.2f", choice.odds);
    }
}
