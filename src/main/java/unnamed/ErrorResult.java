/*
 * Wraps a thrown value so it can be passed along as ordinary data.
 */
package unnamed;

/** A failed result, holding what was thrown. */
public final class ErrorResult {
    public final Throwable exception;

    public ErrorResult(Throwable exception) {
        this.exception = exception;
    }
}
