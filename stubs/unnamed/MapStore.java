/** Replacement for Kotlin's MapBuilder storage: parallel key and value arrays, count entries in use. */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class MapStore {
    public Object[] keysArray = new Object[0];
    public Object[] valuesArray = new Object[0];
    public int count;
    public boolean isReadOnly;

    /**
     * This is a linear scan of the first count keys. Kotlin's MapBuilder finds keys by hash and
     * leaves holes on removal rather than shifting entries.
     */
    public int findKey(Object key) {
        for (int i = 0; i < count; i++) {
            if (Intrinsics.areEqual(keysArray[i], key)) {
                return i;
            }
        }
        return -1;
    }

    public boolean containsKey(Object key) {
        return findKey(key) >= 0;
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public void checkIsMutable() {
        if (isReadOnly) {
            throw new UnsupportedOperationException();
        }
    }

    public void clear() {
        checkIsMutable();
        Arrays.fill(keysArray, 0, count, null);
        Arrays.fill(valuesArray, 0, count, null);
        count = 0;
    }

    /** Shifts the later entries down one slot, keeping their order. */
    public void removeAtIndex(int index) {
        int moved = --count - index;
        System.arraycopy(keysArray, index + 1, keysArray, index, moved);
        System.arraycopy(valuesArray, index + 1, valuesArray, index, moved);
        keysArray[count] = null;
        valuesArray[count] = null;
    }

    public boolean containsAllEntries(Collection entries) {
        for (Object obj : entries) {
            if (!(obj instanceof Map.Entry)) {
                return false;
            }
            Map.Entry entry = (Map.Entry) obj;
            int index = findKey(entry.getKey());
            if (index < 0 || !Intrinsics.areEqual(valuesArray[index], entry.getValue())) {
                return false;
            }
        }
        return true;
    }
}
