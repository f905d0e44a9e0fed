package unnamed;

import java.util.Iterator;

/** Stand-in for Kotlin's sequence iterator over a mapped sequence. */
public final class SequenceIterator implements Iterator<RegexMatch> {
    private final Iterator<RegexMatch> source;

    public SequenceIterator(MappedSequence sequence) {
        this.source = sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public RegexMatch next() {
        return source.next();
    }
}
