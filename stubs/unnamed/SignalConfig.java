/** Stand-in for the ads SDK's signal configuration: app id, mode and endpoint. */
package unnamed;

public interface SignalConfig {
    String getAppId();

    int getMode();

    Endpoint getEndpoint();

    interface Endpoint {
        String getUrl();
    }
}
