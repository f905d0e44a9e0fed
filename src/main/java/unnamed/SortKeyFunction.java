/*
 * One comparator for two element types, chosen by kind. Kind 8 casts both items to
 * OptionAvailability and every other kind to Selection, so pairing a kind with the wrong element
 * type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

/** Orders Hesapmatik legs by kickoff then key (kinds 5 and 6), or a fixture's markets by family then line (kind 8). */
public final class SortKeyFunction implements Comparator<Object> {
    private final int kind;

    public SortKeyFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        if (kind == 8) {
            OptionAvailability a = (OptionAvailability) first;
            OptionAvailability b = (OptionAvailability) second;
            int byFamily = a.family.name().compareTo(b.family.name());
            // Lines compare as text, with null as "null": "10.5" sorts before "2.5", and "2.5"
            // before a null line.
            return byFamily != 0 ? byFamily : String.valueOf(a.line).compareTo(String.valueOf(b.line));
        }
        Selection a = (Selection) first;
        Selection b = (Selection) second;
        int byKickoff = Long.compare(a.fixture.kickoff, b.fixture.kickoff);
        // The key breaks kickoff ties, so legs with the same time still get a fixed order.
        return byKickoff != 0 ? byKickoff : a.key().compareTo(b.key());
    }
}
