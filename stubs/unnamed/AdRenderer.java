/** Stand-in for the ads SDK's native-ad renderer holding its component, timing logger and event source. */
package unnamed;

public class AdRenderer {
    public TimingLogger timingLogger;
    public AdComponent component;
    public EventSource eventSource;
}
