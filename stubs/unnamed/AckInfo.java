/** Stand-in for the ads SDK's parcelled pipe acknowledgement. */
package unnamed;

public class AckInfo {
    public int code;
    public String message;
}
