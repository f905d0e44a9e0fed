/** Stand-in for the ads SDK's wrapper of an ad request and whether it was preloaded. */
package unnamed;

public class AdRequestWrapper {
    public AdRequestInfo request;
    public boolean preloaded;
}
