/** Stand-in for the ads SDK's listener bundle of the secondary web view. */
package unnamed;

public class SecondaryListenerBundle extends ListenerBundle {
    public VideoEventListener videoListener;
    public ImpressionReporter impressionReporter;
    public Object impressionOptions;
    public Object clickOptions;
}
