/** Stand-in for the ads SDK's bundle of native-ad listeners handed to the engine's relay. */
package unnamed;

public class ListenerBundle {
    public MetadataListener metadataListener;
    public ClickEventListener clickListener;
    public AdEventListener adEventListener;
    public ImpressionEventListener impressionListener;
    public AppEventListener appEventListener;
    public AdConfiguration configuration;
    public ResponseMetadata metadata;
    public ClickHandler clickHandler;
}
