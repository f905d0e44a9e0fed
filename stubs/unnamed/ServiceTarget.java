/** Stand-in for the Play services channel that holds a ServiceHolder. */
package unnamed;

public class ServiceTarget {
    public Object holder;
}
