/** Stand-in for javax.inject.Provider as the ads SDK's graph uses it: supplies one value. */
package unnamed;

public interface ValueSource {
    Object get();
}
