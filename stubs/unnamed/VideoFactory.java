/** Stand-in for one of the ads SDK's native-ad graph factories; its inputs are other providers and it supplies no value. */
package unnamed;

public final class VideoFactory implements ValueSource {
    public VideoFactory(Object... inputs) {
    }

    @Override
    public Object get() {
        return null;
    }
}
