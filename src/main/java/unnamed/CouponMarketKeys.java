/*
 * Maps free text from picks and report lines to CouponMarketKey values. fromName first tries an
 * exact enum name and then falls back to fromLabel, which compares labels after both sides pass
 * through TeamNameNormalizer.normalizeText.
 */
package unnamed;

import com.cyrenex.pdede.CouponMarketKey;

/** Finds a coupon market from its name or label, as picks and report lines give them. */
public final class CouponMarketKeys {
    private static final String REALISTIC = "EN GERÇEKÇİ:";

    private CouponMarketKeys() {
    }

    /** The market whose label ("MS 1", "2.5 Üst"...) equals the given one, or null. */
    public static CouponMarketKey fromLabel(String label) {
        // The first key in declaration order whose normalized label equals the normalized input
        // wins.
        String wanted = TeamNameNormalizer.normalizeText(label);
        for (CouponMarketKey key : CouponMarketKey.values()) {
            if (TeamNameNormalizer.normalizeText(key.getLabel()).equals(wanted)) {
                return key;
            }
        }
        return null;
    }

    /**
     * A key name ("MS1") or label, alone or after the "EN GERÇEKÇİ:" heading of a report line;
     * null when it names no coupon market.
     */
    public static CouponMarketKey fromName(String name) {
        int heading = name.indexOf(REALISTIC);
        // "EN GERÇEKÇİ: MS1" keeps only "MS1"; text without the heading is only trimmed.
        String text = (heading < 0 ? name : name.substring(heading + REALISTIC.length())).trim();
        for (CouponMarketKey key : CouponMarketKey.values()) {
            if (key.name().equals(text)) {
                return key;
            }
        }
        // Empty text after the heading returns null without a label lookup.
        return text.isEmpty() ? null : fromLabel(text);
    }
}
