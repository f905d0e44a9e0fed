/** Stand-in for the ads SDK's Topics response: the list of topics. */
package unnamed;

import java.util.List;

public final class TopicsResult {
    public final List<TopicInfo> topics;

    public TopicsResult(List<TopicInfo> topics) {
        this.topics = topics;
    }
}
