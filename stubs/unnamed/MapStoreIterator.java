/** Replacement for Kotlin's MapBuilder iterators: mode 0 yields entries, mode 1 keys; remove writes through. */
package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class MapStoreIterator implements Iterator {
    public final MapStore map;
    public final int mode;
    public int index;
    public int lastIndex = -1;

    public MapStoreIterator(MapStore map, int mode) {
        this.map = map;
        this.mode = mode;
    }

    @Override
    public boolean hasNext() {
        return index < map.count;
    }

    @Override
    public Object next() {
        if (index >= map.count) {
            throw new NoSuchElementException();
        }
        lastIndex = index++;
        Object key = map.keysArray[lastIndex];
        // Entries are immutable copies whose setValue throws, unlike MapBuilder's entries, which
        // write through.
        return mode == 1 ? key : new AbstractMap.SimpleImmutableEntry(key, map.valuesArray[lastIndex]);
    }

    @Override
    public void remove() {
        if (lastIndex < 0) {
            throw new IllegalStateException();
        }
        map.checkIsMutable();
        map.removeAtIndex(lastIndex);
        index = lastIndex;
        lastIndex = -1;
    }
}
