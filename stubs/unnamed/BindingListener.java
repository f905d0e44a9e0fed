/** Stand-in for the Play services binding listener paired in a BindingTriple. */
package unnamed;

public interface BindingListener {
}
