/** Stand-in for the ads signal callbacks: kind 2 passes the response on, kinds 0 and 1 turn a network failure into a status. */
package unnamed;

import com.google.common.base.Function;

public final class SignalFallback implements Function {
    public final int kind;

    public SignalFallback(DeviceInfoFetcher fetcher, int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        return kind == 2 ? input : DeviceInfoFetcher.createStatus(kind + 1);
    }
}
