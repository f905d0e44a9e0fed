/** Stand-in for a library event callback. */
package unnamed;

public interface EventCallback {
    void onEvent(int type, Object data);
}
