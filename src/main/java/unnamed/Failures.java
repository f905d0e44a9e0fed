/*
 * Both helpers always throw and never return normally: fail raises IllegalArgumentException with
 * the given message, and unsupported raises UnsupportedOperationException.
 */
package unnamed;

/** Failure helpers shared by the collection code of the app and its libraries. */
public final class Failures {
    private Failures() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void unsupported() {
        throw new UnsupportedOperationException();
    }
}
