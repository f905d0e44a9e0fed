/** Stand-in for the ads SDK's active-view setup: tracker, executor and listeners for one web view. */
package unnamed;

import java.util.concurrent.Executor;

public class ActiveViewSetup {
    public final ActiveViewTracker tracker = new ActiveViewTracker();
    public final ViewabilityListener viewabilityListener = new ViewabilityListener();
    public Executor executor;
    public ClickHandler clickHandler;
    public Object activeViewListener;
}
