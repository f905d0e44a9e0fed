/** Stand-in for the ads SDK's ad metadata handed to the engine's ready callback. */
package unnamed;

public interface ResponseMetadata {
}
