/** Stand-in for the ads SDK's active-view track/untrack gmsg handler. */
package unnamed;

public final class ActiveViewGmsgHandler {
    public ActiveViewGmsgHandler(ActiveViewSetup setup, int kind) {
    }
}
