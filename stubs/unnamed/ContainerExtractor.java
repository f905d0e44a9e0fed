/** Stand-in for Media3's Extractor interface, the type the FLAC extractor class is loaded as. */
package unnamed;

public interface ContainerExtractor {
}
