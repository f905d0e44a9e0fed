/** Stand-in for the ads SDK's Topic: id with its taxonomy and model versions. */
package unnamed;

public final class TopicInfo {
    public final int topicId;
    public final long taxonomyVersion;
    public final long modelVersion;

    public TopicInfo(int topicId, long taxonomyVersion, long modelVersion) {
        this.topicId = topicId;
        this.taxonomyVersion = taxonomyVersion;
        this.modelVersion = modelVersion;
    }
}
