/** Stand-in for the ads SDK's indexed async step a ResultMapper chains; passes the value on. */
package unnamed;

import com.google.common.util.concurrent.AsyncFunction;

public final class IndexedCallback implements AsyncFunction {
    public IndexedCallback(ResultMapper owner, int index, Object value) {
    }

    @Override
    public FutureResult apply(Object obj) {
        FutureResult result = new FutureResult();
        result.complete(obj);
        return result;
    }
}
