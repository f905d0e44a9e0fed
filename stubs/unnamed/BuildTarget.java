/** Stand-in for the object a Play services builder builds for. */
package unnamed;

public interface BuildTarget {
}
