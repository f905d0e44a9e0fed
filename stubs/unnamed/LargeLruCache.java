/** Stand-in for a library's large LRU cache: an android.util.LruCache of the given capacity. */
package unnamed;

import android.util.LruCache;

public class LargeLruCache extends LruCache {
    public LargeLruCache(int maxSize) {
        super(maxSize);
    }
}
