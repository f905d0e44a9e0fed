/** Stand-in for the Play services binding source paired in a BindingTriple. */
package unnamed;

public interface BindingSource {
}
