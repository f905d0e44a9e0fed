/** Replacement for Media3's ExtractorInput: read returns the count read, or -1 at end of input. */
package unnamed;

import java.io.IOException;

public interface InputSource {
    int read(byte[] target, int offset, int length) throws IOException;
}
