/** Stand-in for the ads SDK's session holder. */
package unnamed;

public class SessionInfo {
    public String sessionId;
}
