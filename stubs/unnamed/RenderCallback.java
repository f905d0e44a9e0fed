/** Stand-in for the ads SDK's native-ad render callback. */
package unnamed;

public interface RenderCallback {
}
