/** Stand-in for the ads SDK's status message: a status code. */
package unnamed;

public final class StatusMessage {
    public final int code;

    public StatusMessage(int code) {
        this.code = code;
    }

    public static StatusMessageBuilder newBuilder() {
        return new StatusMessageBuilder();
    }
}
