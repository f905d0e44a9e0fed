/** Replacement for protobuf-lite's LongArrayList: the first count values of a long array, read without boxing. */
package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * Read-only, unlike protobuf's LongArrayList: add and set throw AbstractList's
 * UnsupportedOperationException.
 */
public class LongList extends AbstractList<Long> implements RandomAccess {
    public final long[] values;
    public final int count;

    public LongList(long[] values, int count) {
        this.values = values;
        this.count = count;
    }

    public long getLong(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + count);
        }
        return values[index];
    }

    @Override
    public Long get(int index) {
        return getLong(index);
    }

    @Override
    public int size() {
        return count;
    }
}
