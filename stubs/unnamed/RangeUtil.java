package unnamed;

/** Stand-in for Kotlin's until: the int range [start, end). */
public final class RangeUtil {
    private RangeUtil() {
    }

    public static IndexRange until(int start, int end) {
        return new IndexRange(start, end - 1);
    }
}
