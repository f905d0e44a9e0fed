/** Stand-in for the ads SDK's pipe acknowledgement result. */
package unnamed;

public final class AckResult {
    public final int code;
    public final String message;

    public AckResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
