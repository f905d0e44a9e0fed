/** Stand-in for the ads SDK's video-event listener. */
package unnamed;

public interface VideoEventListener {
}
