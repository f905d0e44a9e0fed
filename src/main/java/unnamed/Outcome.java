/*
 * An immutable priced choice that builds a stable key, finds its coupon market code and renders a
 * Turkish display label. getMarketCode relies on getKey: for each CouponMarketKey it asks
 * PdedeUtils.toOutcome for an outcome at the same odds and returns the first one whose key matches
 * this one.
 */
package unnamed;

import com.cyrenex.pdede.CouponMarketKey;
import com.cyrenex.pdede.PdedeMatchChoices$Family;

import java.util.Locale;

/** One priced choice of a match: family, selection ("1", "over", "yes", "2-3"...), odds and line. */
public final class Outcome {
    public final PdedeMatchChoices$Family family;
    public final String selection;
    public final double odds;
    public final Double line;

    public Outcome(PdedeMatchChoices$Family family, String selection, double odds, Double line) {
        this.family = family;
        this.selection = selection;
        this.odds = odds;
        this.line = line;
    }

    public String getKey() {
        // Odds are not part of the key, and a null line prints as "null", as in "RESULT|1|null".
        return family.name() + "|" + selection + "|" + line;
    }

    /** The CouponMarketKey name of this choice, or "" when it is none of the fifteen coupon markets. */
    public String getMarketCode() {
        for (CouponMarketKey key : CouponMarketKey.values()) {
            // Odds are not in the key, so only family, selection and line decide whether a
            // candidate matches.
            Outcome same = PdedeUtils.toOutcome(key, odds);
            if (same != null && same.getKey().equals(getKey())) {
                return key.name();
            }
        }
        return "";
    }

    public String label() {
        // Over, under, yes and no become Turkish words; any other selection, such as "1X" or
        // "2-3", passes through unchanged.
        String side = selection.equals("over") ? "Üst" : selection.equals("under") ? "Alt"
                : selection.equals("yes") ? "Var" : selection.equals("no") ? "Yok" : selection;
        String lineText = line == null ? "" : String.format(Locale.US, "%.1f ", line);
        switch (family) {
            case RESULT:
                return "MS " + side;
            case DOUBLE:
                // Splits a two-character side, so "1X" gives "ÇŞ 1-X".
                return "ÇŞ " + side.charAt(0) + "-" + side.charAt(1);
            case HALF_RESULT:
                return "İY " + side;
            case GOAL_RANGE:
                return "Toplam Gol " + side;
            case BTTS:
                return "KG " + side;
            case HALF_TOTAL:
                return "İY " + lineText + side;
            case HOME_TOTAL:
                return "Ev " + lineText + side;
            case AWAY_TOTAL:
                return "Dep " + lineText + side;
            default:
                return lineText + side;
        }
    }
}
