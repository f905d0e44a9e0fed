/** Stand-in for the Play services Preconditions helper. */
package unnamed;

public final class Checks {
    private Checks() {
    }

    public static Object requireNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
