/** Stand-in for the ads SDK's piped input stream with its callback. */
package unnamed;

import java.io.InputStream;

public final class PipeStream {
    public final InputStream stream;
    public final StreamCallback callback;

    public PipeStream(InputStream stream, StreamCallback callback) {
        this.stream = stream;
        this.callback = callback;
    }
}
