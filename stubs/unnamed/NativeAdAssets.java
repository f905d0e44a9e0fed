/** Stand-in for the ads SDK's native-ad assets. */
package unnamed;

public interface NativeAdAssets {
    Object getCustomClickListener();
}
