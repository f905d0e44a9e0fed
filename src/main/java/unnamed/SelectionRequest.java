/*
 * An immutable request; count, the odd bounds and the family are taken as given, with no range
 * checks here.
 */
package unnamed;

import com.cyrenex.pdede.MatikFamily;

/** A Hesapmatik request: how many legs, the odd range, and one family or any (null). */
public final class SelectionRequest {
    public final int count;
    public final double minValue;
    public final double maxValue;
    public final MatikFamily family;

    public SelectionRequest(int count, double minValue, double maxValue, MatikFamily family) {
        this.count = count;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.family = family;
    }
}
