/*
 * A BaseBuilder subclass that adds nothing and only passes its target to super.
 */
package unnamed;

public final class DefaultBuilder extends BaseBuilder {
  public DefaultBuilder(BuildTarget target) {
    super(target);
  }
}
