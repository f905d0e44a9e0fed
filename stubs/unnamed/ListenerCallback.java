/** Stand-in for the ads SDK's metadata callback wrapping a MetadataListener. */
package unnamed;

public final class ListenerCallback {
    public final MetadataListener listener;

    public ListenerCallback(int kind, MetadataListener listener) {
        this.listener = listener;
    }
}
