/*
 * Maps an Integer to the number of one bits in it. Both constants run the same Integer.bitCount
 * call, so the mode value makes no difference to the result. A null input fails on unboxing.
 */
package unnamed;

import java.util.function.Function;

public final class BitCountFunction implements Function {
    public final int modeCountBits;

    public BitCountFunction(int mode) {
        modeCountBits = mode;
    }

    @Override
    public final Object apply(Object input) {
        if (modeCountBits == 0) {
            Integer intValue = (Integer) input;
            // For example, 11 (binary 1011) gives 3, and -1 gives 32.
            int count = Integer.bitCount(intValue);
            return new Integer(count);
        }
        Integer intValue = (Integer) input;
        int count = Integer.bitCount(intValue);
        return new Integer(count);
    }

    public static final BitCountFunction COUNT_BITS = new BitCountFunction(0);
    public static final BitCountFunction COUNT_POPCOUNT = new BitCountFunction(1);
}
