/*
 * Groups one selection with its surprise and alternative choices. Both lists are raw types stored
 * by reference, so readers must cast their elements.
 */
package unnamed;

import java.util.List;

/** A match's choices: the main selection, the surprises and the alternatives. */
public final class CouponResult {
    public final Outcome selection;
    public final List surprises;
    public final List alternatives;

    public CouponResult(Outcome selection, List surprises, List alternatives) {
        this.selection = selection;
        this.surprises = surprises;
        this.alternatives = alternatives;
    }
}
