/** Stand-in for Media3's SubtitleParser, the parser a SubtitleParser.Factory creates. */
package unnamed;

public interface CueParser {
}
