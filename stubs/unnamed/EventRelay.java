/** Stand-in for the ads SDK's event relay that forwards ad events to its listeners. */
package unnamed;

public class EventRelay {
    public ClickEventListener clickListener;
    public AdEventListener adEventListener;
    public ImpressionEventListener impressionListener;
    public AppEventListener appEventListener;
    public ListenerCallback metadataCallback;
}
