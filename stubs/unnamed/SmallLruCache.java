/** Stand-in for a library's small LRU cache: an android.util.LruCache of the given capacity. */
package unnamed;

import android.util.LruCache;

public class SmallLruCache extends LruCache {
    public SmallLruCache(int maxSize) {
        super(maxSize);
    }
}
