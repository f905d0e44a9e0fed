/** Stand-in for the ads SDK's Topics request. */
package unnamed;

public class TopicsRequest {
}
