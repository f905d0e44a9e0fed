/** Stand-in for the ads SDK's ad request details. */
package unnamed;

public class RequestDetails {
    public Object nativeAssets;
}
