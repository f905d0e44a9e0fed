/** Stand-in for the ads SDK's HTTP client. */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.Map;

public interface HttpClient {
    ListenableFuture request(String url, boolean post, byte[] body, Map headers);
}
