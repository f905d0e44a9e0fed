/*
 * An immutable value: a heading label, the market it names and the model's probability for it,
 * which SelectionOrder sorts by.
 */
package unnamed;

import com.cyrenex.pdede.CouponMarketKey;

/** One market the Dede model names in an evaluation, under a report heading such as "EN GERÇEKÇİ:". */
public final class ModelSelection {
    public final String label;
    public final CouponMarketKey marketKey;
    public final double probability;

    public ModelSelection(String label, CouponMarketKey marketKey, double probability) {
        this.label = label;
        this.marketKey = marketKey;
        this.probability = probability;
    }
}
