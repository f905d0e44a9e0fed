/** Stand-in for the ads SDK's ad web view client host. */
package unnamed;

public abstract class AdWebViewClient {
    public Object clickReporter;
    public Object activeViewListener;

    public abstract void addHandler(String path, Object handler);

    public abstract void removeHandler(String path);

    public abstract void attachClickTracking(ClickHandler handler, ImpressionReporter reporter, Object options);

    public abstract void attachImpressionTracking(ClickHandler handler, ImpressionReporter reporter, Object options);
}
