/** Stand-in for the ads SDK's request-scoped module that ValueProvider reads from. */
package unnamed;

public abstract class RequestContext {
    public Object responseDetails;
    public Object requestDetails;
    public Object label;

    public abstract Object resolve();
}
