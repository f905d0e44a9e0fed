/** Stand-in for a Play services shared service connection, as handed to callers. */
package unnamed;

public interface Connection {
}
