/** Stand-in for the ads SDK's response module: the response, its configuration and an extra value. */
package unnamed;

public final class ResponseModule {
    public final ResponseInfo info;
    public final AdConfiguration configuration;
    public final Object extra;

    public ResponseModule(ResponseInfo info, AdConfiguration configuration, Object extra) {
        this.info = info;
        this.configuration = configuration;
        this.extra = extra;
    }
}
