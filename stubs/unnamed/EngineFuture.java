/** Stand-in for the ads SDK's future of the native JavaScript engine. */
package unnamed;

import java.util.concurrent.Future;

public interface EngineFuture extends Future<Object> {
}
