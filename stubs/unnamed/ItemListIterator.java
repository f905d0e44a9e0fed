/** Replacement for guava's UnmodifiableListIterator. */
package unnamed;

import java.util.ListIterator;

/**
 * Forward only; guava's iterator also walks backward.
 */
public final class ItemListIterator {
    private final ListIterator iterator;

    public ItemListIterator(ListIterator iterator) {
        this.iterator = iterator;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public Object next() {
        return iterator.next();
    }
}
