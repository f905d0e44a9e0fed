/** Stand-in for dagger's Preconditions.checkNotNullFromProvides. */
package unnamed;

public final class ResultUtils {
    private ResultUtils() {
    }

    public static Object checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }
}
