/** Stand-in for the ads SDK's event relay that also forwards video events. */
package unnamed;

public class SecondaryEventRelay extends EventRelay {
    public VideoEventListener videoListener;
}
