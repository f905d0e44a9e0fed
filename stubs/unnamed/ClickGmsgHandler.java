/** Stand-in for the ads SDK's /click gmsg handler. */
package unnamed;

public final class ClickGmsgHandler {
    public ClickGmsgHandler(Object clickReporter, int kind, ClickHandler handler) {
    }
}
