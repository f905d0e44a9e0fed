/** Stand-in for the ads SDK's hashed shingle: a word window, its rolling hash and its position. */
package unnamed;

public final class HashedShingle {
    public final int position;
    public final long hash;
    public final String text;

    public HashedShingle(int position, long hash, String text) {
        this.position = position;
        this.hash = hash;
        this.text = text;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HashedShingle && ((HashedShingle) other).hash == hash
                && ((HashedShingle) other).position == position;
    }

    @Override
    public int hashCode() {
        return (int) hash;
    }
}
