/*
 * Requests ad topics from TopicsManager as a suspending call and turns each returned topic into a
 * TopicInfo carrying its id, taxonomy version and model version.
 */
package unnamed

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class TopicsFetcher(val topicsManager: TopicsManager) : TopicsSource(0) {
  open fun buildRequest(request: TopicsRequest): GetTopicsRequest =
    newTopicsRequestBuilder()
      .setAdsSdkName("com.google.android.gms.ads")
      .build()

  open suspend fun fetchTopics(request: TopicsRequest): TopicsResult {
    val getTopicsRequest = buildRequest(request)
    // cont is passed to TopicsResultCallback, and the coroutine stays suspended until cont is
    // resumed with a GetTopicsResponse.
    val response =
      suspendCancellableCoroutine { cont: CancellableContinuation<GetTopicsResponse> ->
        topicsManager.getTopics(getTopicsRequest, ResultCallback(1), TopicsResultCallback(cont))
      }
    return TopicsResult(response.topics.map { TopicInfo(it.topicId, it.taxonomyVersion, it.modelVersion) })
  }
}
