/** Stand-in for guava's Function as the ads SDK maps future results. */
package unnamed;

public interface Mapper {
    Object apply(Object obj);
}
