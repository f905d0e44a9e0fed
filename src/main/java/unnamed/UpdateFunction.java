/*
 * A single method that takes the scope before the name and returns the resolved name as text.
 */
package unnamed;

/** Resolves a team name within a competition to the team it stands for. */
public interface UpdateFunction {
    String invoke(String scope, String name);
}
