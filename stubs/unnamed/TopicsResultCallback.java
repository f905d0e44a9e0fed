/** Replacement for the Topics OutcomeReceiver: resumes the waiting coroutine with the response or the error. */
package unnamed;

import android.adservices.topics.GetTopicsResponse;
import android.os.OutcomeReceiver;
import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

public final class TopicsResultCallback implements OutcomeReceiver<GetTopicsResponse, Exception> {
    public final CancellableContinuation continuation;

    public TopicsResultCallback(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onResult(GetTopicsResponse response) {
        continuation.resumeWith(response);
    }

    @Override
    public void onError(Exception error) {
        continuation.resumeWith(ResultKt.createFailure(error));
    }
}
