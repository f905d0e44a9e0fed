/** Stand-in for the ads SDK's signal handler set. */
package unnamed;

public interface SignalHandlers {
}
