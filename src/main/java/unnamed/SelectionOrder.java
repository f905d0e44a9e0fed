/*
 * Sorts model selections by probability, highest first.
 */
package unnamed;

import java.util.Comparator;

/** Orders the model's selections from the most to the least probable. */
public final class SelectionOrder implements Comparator<ModelSelection> {
    public SelectionOrder(int kind) {
    }

    @Override
    public int compare(ModelSelection first, ModelSelection second) {
        // Swapping the arguments reverses the order: with first at 0.7 and second at 0.4 the
        // result is negative, so 0.7 comes first.
        return Double.compare(second.probability, first.probability);
    }
}
