/** Stand-in for the ads SDK's Topics source base, over the platform request helpers. */
package unnamed;

public abstract class TopicsSource extends TopicsRequestHelper {
    public TopicsSource(int kind) {
    }
}
