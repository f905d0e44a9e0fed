/*
 * Immutable record of one scored coupon pick. It carries the saved evaluation it came from, its
 * market, and the odds, scores and vote tallies attached to it. The constructor stores each
 * argument as given, with no checks.
 */
package unnamed;

import com.cyrenex.pdede.CouponMarketKey;

import java.util.List;

/** One pick of a Kahin coupon as the central server scored it, with the evaluation it rests on. */
public final class CouponCandidate {
    public final SavedEvaluation record;
    public final String label;
    public final CouponMarketKey marketKey;
    public final double probability;
    public final int confidence;
    public final int coverage;
    public final double odds;
    public final double implied;
    public final double gap;
    /**
     * Kept by reference, so later changes to the caller's list show through this field.
     */
    public final List<Double> brains;
    public final double councilVotes;
    public final double simulationVotes;
    public final double simulationSum;
    public final int agreement;
    public final double finalScore;

    /**
     * The fifteen parameters are positional and several are doubles or ints in a row, so swapping
     * two of them still compiles; keep the call sites in this exact order.
     */
    public CouponCandidate(SavedEvaluation record, String label, CouponMarketKey marketKey, double probability,
            int confidence, int coverage, double odds, double implied, double gap, List<Double> brains,
            double councilVotes, double simulationVotes, double simulationSum, int agreement, double finalScore) {
        this.record = record;
        this.label = label;
        this.marketKey = marketKey;
        this.probability = probability;
        this.confidence = confidence;
        this.coverage = coverage;
        this.odds = odds;
        this.implied = implied;
        this.gap = gap;
        this.brains = brains;
        this.councilVotes = councilVotes;
        this.simulationVotes = simulationVotes;
        this.simulationSum = simulationSum;
        this.agreement = agreement;
        this.finalScore = finalScore;
    }
}
