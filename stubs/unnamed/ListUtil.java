package unnamed;

import java.util.Set;

import kotlin.collections.ArraysKt;

/** Stand-in for Kotlin's collection builders and checks as this code calls them. */
public final class ListUtil {
    private ListUtil() {
    }

    /** buildSet's end: the builder is sealed and returned. */
    public static StringList build(StringList builder) {
        builder.sealed = true;
        return builder;
    }

    public static <T> Set<T> setOf(T[] items) {
        return ArraysKt.toSet(items);
    }
}
