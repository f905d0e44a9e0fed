/*
 * Acts as a Guava AsyncFunction whose behaviour is chosen by index. Mode 0 chains the stored
 * future with an IndexedCallback that carries the input. Mode 1 rejects a null input with a
 * RequestException. Any other index returns the stored future unchanged.
 */
package unnamed;

import com.google.common.util.concurrent.AsyncFunction;

public final class ResultMapper implements AsyncFunction {
    public final FutureResult source;

    public ResultMapper(int index, FutureResult source) {
        this.index = index;
        this.source = source;
    }

    @Override
    public final FutureResult apply(Object obj) {
        switch (index) {
            case 0:
                return FutureHelpers.chain(
                        source,
                        new IndexedCallback(this, 2, obj),
                        SdkExecutors.defaultExecutor
                );
            case 1:
                // A non-null value of any content gives back the source future itself, so only
                // absence of the value counts as a failure here.
                if (obj == null) {
                    RequestException error = new RequestException("Retrieve required value in native ad response failed.", 1);
                    return FutureHelpers.failed(error);
                }
                return source;
            default:
                return source;
        }
    }

    public final int index;
}
