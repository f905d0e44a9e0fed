package unnamed;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Stand-in for Kotlin's kotlin.collections functions as this code calls them; hands on to the stdlib. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static <T> List<T> of(T... items) {
        return CollectionsKt.listOf(items);
    }

    /** plus: the first list's items, then the second's, in a new list. */
    public static <T> java.util.ArrayList<T> concat(Collection<? extends T> first, Iterable<? extends T> second) {
        java.util.ArrayList<T> all = new java.util.ArrayList<>(first);
        CollectionsKt.addAll(all, second);
        return all;
    }

    public static <T> T first(List<T> list) {
        return CollectionsKt.first(list);
    }

    public static <T> List<T> toList(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }

    public static <T> List<T> toMutableList(Collection<? extends T> items) {
        return CollectionsKt.toMutableList(items);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> items) {
        return CollectionsKt.toSet(items);
    }

    public static <T> Set<T> toMutableSet(Iterable<? extends T> items) {
        return CollectionsKt.toMutableSet(items);
    }

    public static <T> List<T> take(int count, Iterable<? extends T> items) {
        return CollectionsKt.take(items, count);
    }

    public static <T extends Comparable<? super T>> List<T> sorted(Iterable<? extends T> items) {
        return CollectionsKt.sorted(items);
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> items, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    /** joinToString with the compiled default mask: bits 2, 4, 8, 16 and 32 leave prefix, postfix, limit, truncated and transform at their defaults. */
    public static <T> String joinToString(Iterable<? extends T> items, CharSequence separator, Function1<? super T, ? extends CharSequence> transform, int mask) {
        // Only bit 32 of the mask is read. Kotlin's default stub also swaps in ", " for separator
        // when bit 1 is set, but this one always uses the separator passed in.
        return CollectionsKt.joinToString(items, separator, "", "", -1, "...", (mask & 32) != 0 ? null : transform);
    }
}
