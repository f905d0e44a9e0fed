/** Stand-in for the component contract the helper class declares; it asks for no members. */
package unnamed;

public interface ComponentContract {
}
