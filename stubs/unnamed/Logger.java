/** Replacement for guava's LazyLogger: the java.util.logging logger named after a class. */
package unnamed;

public final class Logger {
    public final String name;

    public Logger(Class owner) {
        this.name = owner.getName();
    }

    /**
     * Looks the logger up on each call; guava's LazyLogger caches it.
     */
    public java.util.logging.Logger get() {
        return java.util.logging.Logger.getLogger(name);
    }
}
