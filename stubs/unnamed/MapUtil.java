package unnamed;

import kotlin.collections.MapsKt;

/** Stand-in for Kotlin's mapCapacity: a hash map capacity that holds the expected size; hands on to the stdlib. */
public final class MapUtil {
    private MapUtil() {
    }

    public static int capacityFor(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }
}
