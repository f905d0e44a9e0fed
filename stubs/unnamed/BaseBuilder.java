/** Stand-in for the Play services base builder bound to one target. */
package unnamed;

public abstract class BaseBuilder {
    public final BuildTarget target;

    public BaseBuilder(BuildTarget target) {
        this.target = target;
    }
}
