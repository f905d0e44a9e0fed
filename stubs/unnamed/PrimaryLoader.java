/** Stand-in for the ads SDK's first ad loader a TaskMapper runs. */
package unnamed;

public interface PrimaryLoader {
    Object load();
}
