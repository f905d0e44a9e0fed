/*
 * Static helpers for concatenation, hash steps and enum values stored as ints, where 0 means null.
 */
package unnamed;

/** String building helpers of the app's views and value classes. */
public final class StringFormats {
    private StringFormats() {
    }

    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }

    public static StringBuilder appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        // Returns the same builder, so calls can be chained.
        return builder;
    }

    /** One step of a data class hash: hash * multiplier + value.hashCode(). */
    public static int combineHash(String value, int hash, int multiplier) {
        // As computed here, hash 1, value "a" (hash 97) and multiplier 31 give (1 + 97) × 31 =
        // 3038.
        return (hash + value.hashCode()) * multiplier;
    }

    /** R8's unboxed-enum ordinal: constants are stored as ordinal + 1, and 0 is null. */
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        // For example, 3 gives ordinal 2, and 0 throws NullPointerException just as a null would.
        return value - 1;
    }

    /** The unboxed enum value's name as far as it is known here: its ordinal, or "null". */
    public static String nameOf(int value) {
        // For example, 3 gives "2" and 0 gives "null"; neither throws.
        return value == 0 ? "null" : String.valueOf(value - 1);
    }

    /** d + (a + b - c). */
    public static int mix(int a, int b, int c, int d) {
        // For example, mix(1, 2, 3, 4) is 4 + (1 + 2 − 3) = 4.
        return d + (a + b - c);
    }
}
