/** Stand-in for the ads SDK's native-ad render options. */
package unnamed;

public interface RenderOptions {
}
