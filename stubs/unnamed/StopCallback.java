/** Stand-in for a library stop callback. */
package unnamed;

public interface StopCallback {
    void onStop();
}
