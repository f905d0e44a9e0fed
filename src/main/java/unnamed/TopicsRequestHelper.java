/*
 * Static helpers around platform builders: setting an AudioTrack.Builder's context and creating a
 * GetTopicsRequest.Builder. Two further methods do nothing.
 */
package unnamed;

import android.adservices.topics.GetTopicsRequest;
import android.content.Context;
import android.media.AudioTrack;

public abstract class TopicsRequestHelper {
    public static void setContext(AudioTrack.Builder builder, Context context) {
        builder.setContext(context);
    }

    public static void noOp() {
    }

    public static void noOpAlternate() {
    }

    public static GetTopicsRequest.Builder newTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }
}
