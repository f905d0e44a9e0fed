/** Replacement for protobuf-lite's IntArrayList: the first count values of an int array, read without boxing. */
package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * Read-only, unlike protobuf's IntArrayList: add and set throw AbstractList's
 * UnsupportedOperationException.
 */
public class IntList extends AbstractList<Integer> implements RandomAccess {
    public final int[] values;
    public final int count;

    public IntList(int[] values, int count) {
        this.values = values;
        this.count = count;
    }

    public int getInt(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + count);
        }
        return values[index];
    }

    @Override
    public Integer get(int index) {
        return getInt(index);
    }

    @Override
    public int size() {
        return count;
    }
}
