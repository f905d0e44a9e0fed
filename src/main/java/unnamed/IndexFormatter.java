/*
 * A function that turns either a market or a map entry into signature text, choosing the form by
 * kind. Any kind other than 6 treats its item as an OptionAvailability.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Signature text: a market as "FAMILY:line:name=odd,..." over its open outcomes sorted by name
 * (kind 4), or a coupon odd as "KEY=odd" (kind 6). Odds are written with two decimals.
 */
public final class IndexFormatter implements Function1<Object, CharSequence> {
    private final int kind;

    public IndexFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public CharSequence invoke(Object item) {
        if (kind == 6) {
            // The entry's value must be a Number; a null value or any other type throws.
            Map.Entry entry = (Map.Entry) item;
            return entry.getKey() + "=" + String.format(Locale.US, "%.2f", ((Number) entry.getValue()).doubleValue());
        }
        OptionAvailability market = (OptionAvailability) item;
        ArrayList<String> outcomes = new ArrayList<>();
        for (DetailAvailability detail : market.details) {
            // Closed or unpriced outcomes are skipped, so two markets that differ only in those
            // outcomes give the same text.
            if (detail.available && detail.value != null) {
                outcomes.add(detail.name + "=" + String.format(Locale.US, "%.2f", detail.value));
            }
        }
        // Natural string order makes the text independent of the stored order: "over=1.90" always
        // comes before "under=1.85".
        outcomes.sort(null);
        // A null line leaves the middle part empty, as in "FAMILY::1=1.85,2=3.10".
        return market.family.name() + ":" + (market.line == null ? "" : market.line) + ":" + String.join(",", outcomes);
    }
}
