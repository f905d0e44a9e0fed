/** Stand-in for the extractor module's one-time registration, touched through marker. */
package unnamed;

public final class ExtractorSetup {
    public static int marker;
}
