/** Stand-in for the status message's builder. */
package unnamed;

public final class StatusMessageBuilder {
    public int code;

    public void setCode(int code) {
        this.code = code;
    }

    public StatusMessage build() {
        return new StatusMessage(code);
    }
}
