/** Replacement for protobuf's varint size arithmetic. */
package unnamed;

public final class VarintMath {
    private VarintMath() {
    }

    /** base - scale * leading zeros; with scale 9 and base 352, >>> 6 of it is the varint size of value. */
    public static int scaledLeadingZeros(int value, int scale, int base) {
        return base - Integer.numberOfLeadingZeros(value) * scale;
    }
}
