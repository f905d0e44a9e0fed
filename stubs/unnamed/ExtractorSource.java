/** Replacement for Media3's ExtractorInput: the peek side an extractor sniffs through. */
package unnamed;

import java.io.IOException;

public interface ExtractorSource {
    long getLength();

    long getPeekPosition();

    boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    void peekFully(byte[] target, int offset, int length) throws IOException;

    void advancePeekPosition(int length) throws IOException;
}
