/** Stand-in for Media3's Format: the track format a subtitle parser factory is asked about. */
package unnamed;

public class TrackFormat {
}
