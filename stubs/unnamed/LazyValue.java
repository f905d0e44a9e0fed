/** Stand-in for dagger.Lazy: a value computed on first get and then kept. */
package unnamed;

public interface LazyValue {
    Object get();
}
