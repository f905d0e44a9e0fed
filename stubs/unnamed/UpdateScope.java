/** Stand-in for DataStore's update transform: the new value from the current one. */
package unnamed;

public interface UpdateScope {
    Object invoke(Object current);
}
