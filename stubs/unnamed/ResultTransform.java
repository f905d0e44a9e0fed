/** Stand-in for guava's AsyncFunction: maps a value to a FutureResult. */
package unnamed;

public interface ResultTransform {
    FutureResult apply(Object obj);
}
