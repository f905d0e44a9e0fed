package unnamed;

import java.util.Iterator;

import kotlin.text.StringsKt;

/** Stand-in for Kotlin's lineSequence iterator; hands on to the stdlib. */
public final class LineIterator implements Iterator<String> {
    private final Iterator<String> lines;

    public LineIterator(CharSequence text) {
        this.lines = StringsKt.lineSequence(text).iterator();
    }

    @Override
    public boolean hasNext() {
        return lines.hasNext();
    }

    @Override
    public String next() {
        return lines.next();
    }
}
