/*
 * Immutable coupon row pairing a match with a pick label and its odd; the odd is a boxed Double,
 * so the type admits null.
 */
package unnamed;

/** One row of a Dede or Türkiye coupon: the bulletin match, the pick's label and its odd. */
public final class CouponSelection {
    public final Match match;
    public final String pick;
    public final Double odds;

    public CouponSelection(Match match, String pick, Double odds) {
        this.match = match;
        this.pick = pick;
        this.odds = odds;
    }
}
