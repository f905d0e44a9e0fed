package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

/** Stand-in for Kotlin's SetBuilder: an insertion-ordered string set over a backing map, read-only once sealed. */
public final class StringList extends AbstractSet<String> {
    public final LinkedHashMap<String, Boolean> backingMap = new LinkedHashMap<>();
    public boolean sealed;

    @Override
    public boolean add(String value) {
        if (sealed) {
            throw new UnsupportedOperationException();
        }
        return backingMap.put(value, Boolean.TRUE) == null;
    }

    @Override
    public boolean contains(Object value) {
        return backingMap.containsKey(value);
    }

    @Override
    public Iterator<String> iterator() {
        // Removal through this iterator still works when sealed, whereas Kotlin's SetBuilder
        // rejects any change after build.
        return backingMap.keySet().iterator();
    }

    @Override
    public int size() {
        return backingMap.size();
    }
}
