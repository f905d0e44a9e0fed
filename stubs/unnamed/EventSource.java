/** Stand-in for the ads SDK's renderer event source owning the secondary relay. */
package unnamed;

public class EventSource {
    public final SecondaryEventRelay relay = new SecondaryEventRelay();
}
