/** Replacement for guava's ImmutableList: an unmodifiable list walked by index. */
package unnamed;

import java.util.Collections;
import java.util.List;

public class ImmutableItemList {
    private final List items;

    public ImmutableItemList(List items) {
        // Unlike guava, no copy: later changes to items show through.
        this.items = Collections.unmodifiableList(items);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public List asList() {
        return items;
    }

    public ItemListIterator listIterator(int index) {
        return new ItemListIterator(items.listIterator(index));
    }
}
