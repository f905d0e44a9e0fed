/** Stand-in for a library's medium LRU cache: an android.util.LruCache of the given capacity. */
package unnamed;

import android.util.LruCache;

public class MediumLruCache extends LruCache {
    public MediumLruCache(int maxSize) {
        super(maxSize);
    }
}
