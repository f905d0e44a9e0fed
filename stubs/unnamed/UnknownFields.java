/** Replacement for protobuf-lite's UnknownFieldSetLite: tags and values of fields the schema does not know. */
package unnamed;

import java.util.Arrays;

public final class UnknownFields {
    public static final UnknownFields DEFAULT_INSTANCE = new UnknownFields(0, new int[0], new Object[0], false);
    public static final UnknownFields EMPTY = DEFAULT_INSTANCE;

    public int count;
    public int[] tags;
    public Object[] objects;
    // Callers use both names for protobuf's single isMutable flag; storeField requires both.
    public boolean isMutable;
    public boolean mutable;

    public UnknownFields(int count, int[] tags, Object[] objects, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.objects = objects;
        this.isMutable = mutable;
        this.mutable = mutable;
    }

    public static UnknownFields newInstance() {
        return new UnknownFields(0, new int[8], new Object[8], true);
    }

    public void ensureCapacity(int minCapacity) {
        if (minCapacity > tags.length) {
            int capacity = Math.max(minCapacity, count < 4 ? 8 : count + (count >> 1));
            tags = Arrays.copyOf(tags, capacity);
            objects = Arrays.copyOf(objects, capacity);
        }
    }

    public void storeField(int tag, Object value) {
        if (!isMutable || !mutable) {
            throw new UnsupportedOperationException();
        }
        ensureCapacity(count + 1);
        tags[count] = tag;
        objects[count++] = value;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UnknownFields) || ((UnknownFields) other).count != count) {
            return false;
        }
        UnknownFields that = (UnknownFields) other;
        for (int i = 0; i < count; i++) {
            if (tags[i] != that.tags[i] || !objects[i].equals(that.objects[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Equal sets still get equal hashes, but after the count is mixed in, these numbers differ
        // from protobuf's own hash.
        int hash = 527 + count;
        for (int i = 0; i < count; i++) {
            hash = hash * 31 + tags[i] * 17 + objects[i].hashCode();
        }
        return hash;
    }
}
