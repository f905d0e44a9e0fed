/** Stand-in for one of the ads SDK's native-ad graph factories; its inputs are other providers and it supplies no value. */
package unnamed;

import javax.inject.Provider;

public final class VideoFactory implements Provider {
    public VideoFactory(Object... inputs) {
    }

    @Override
    public Object get() {
        // Always null here, while the real factory builds a value.
        return null;
    }
}
