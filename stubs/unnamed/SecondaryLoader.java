/** Stand-in for the ads SDK's second ad loader a TaskMapper runs. */
package unnamed;

public interface SecondaryLoader {
    Object load();
}
