/*
 * The outcomes are copied into a new ArrayList, so later changes to the caller's list do not
 * affect this record.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** One listed market of a match with its priced outcomes. */
public final class MarketOdds {
    public final String name;
    public final ArrayList<OutcomeOdd> outcomes;

    public MarketOdds(String name, List<OutcomeOdd> outcomes) {
        this.name = name;
        this.outcomes = new ArrayList<>(outcomes);
    }
}
