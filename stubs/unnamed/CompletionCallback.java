/** Stand-in for a library completion callback. */
package unnamed;

public interface CompletionCallback {
    void onCompleted();
}
