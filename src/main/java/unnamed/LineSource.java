/*
 * Each call to iterator wraps the same reader, so the lines can be walked only once overall; a
 * second walk continues from where the first one stopped.
 */
package unnamed;

import java.io.BufferedReader;
import java.util.Iterator;

import kotlin.io.TextStreamsKt;

/** The lines of a reader, read as they are walked; hands on to Kotlin's lineSequence. */
public final class LineSource implements Iterable<String> {
    private final BufferedReader reader;

    /** kind 2 is the reader's line sequence. */
    public LineSource(int kind, BufferedReader reader) {
        this.reader = reader;
    }

    @Override
    public Iterator<String> iterator() {
        return TextStreamsKt.lineSequence(reader).iterator();
    }
}
