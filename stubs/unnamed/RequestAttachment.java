/** Stand-in for the ads SDK's object attached to an ad request. */
package unnamed;

public interface RequestAttachment {
}
