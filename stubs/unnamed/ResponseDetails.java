/** Stand-in for the ads SDK's native-ad response details. */
package unnamed;

public class ResponseDetails {
    public String name;
    public Object location;
    public boolean resetOnLoad;
}
