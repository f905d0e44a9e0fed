/** Stand-in for the ads SDK's rendered native ad. */
package unnamed;

public final class NativeAd {
}
