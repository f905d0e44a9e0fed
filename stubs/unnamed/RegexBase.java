/** Stand-in for guava's CommonPattern, the base of the JDK-regex pattern wrapper. */
package unnamed;

public abstract class RegexBase {
    public RegexBase(int kind) {
    }
}
