package unnamed;

import java.util.Collection;

/** Stand-in for Kotlin's collectionSizeOrDefault: the size of a collection, else 10. */
public final class CollectionCopies {
    private CollectionCopies() {
    }

    public static int sizeOrDefault(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
