/** Stand-in for the ads SDK's parsed ad response. */
package unnamed;

public interface ResponseInfo {
}
