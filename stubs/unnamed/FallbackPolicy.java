/** Stand-in for Media3's default SubtitleParser.Factory, shared as RequestPolicy.FALLBACK. */
package unnamed;

public final class FallbackPolicy {
}
