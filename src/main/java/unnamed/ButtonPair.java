/*
 * No equals is defined, so callers compare key and value themselves, as CategoryIterator does.
 */
package unnamed;

/** A key and its value, such as a column and what goes in it. */
public final class ButtonPair<K, V> {
    public final K key;
    public final V value;

    public ButtonPair(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
