/** Stand-in for the ads SDK's click handler used by /click tracking. */
package unnamed;

public interface ClickHandler {
}
