/** Stand-in for DataStore's hook that is told of each new value before it is stored. */
package unnamed;

public interface UpdateHandler {
    void handle(Object value);
}
