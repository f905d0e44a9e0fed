/** Stand-in for the ads SDK's third ad loader a TaskMapper runs. */
package unnamed;

public interface TertiaryLoader {
    Object load();
}
