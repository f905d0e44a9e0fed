/** Stand-in for the ads SDK's binder callback that comes with a piped stream. */
package unnamed;

public interface StreamCallback {
}
