/** Replacement for guava's RegularImmutableList: the first size elements of an array. */
package unnamed;

import java.util.Arrays;

public class ArrayItemList extends ImmutableItemList {
    public static final ArrayItemList EMPTY = new ArrayItemList(new Object[0], 0);

    public ArrayItemList(Object[] elements, int size) {
        super(Arrays.asList(elements).subList(0, size));
    }
}
