/** Stand-in for the ads SDK's ad-request failure carrying an error code. */
package unnamed;

public class RequestException extends Exception {
    public final int errorCode;

    public RequestException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
