/** Stand-in for Media3's Metadata.Entry marker. */
package unnamed;

public interface MetadataEntry {
}
