/** Replacement for Media3's Extractor. */
package unnamed;

import java.io.IOException;

public interface StreamExtractor {
    boolean sniff(InputSource input) throws IOException;

    void init(OutputSink output);

    void seek(long position, long timeUs);

    int read(InputSource input, PositionHolder positionHolder) throws IOException;

    void release();
}
