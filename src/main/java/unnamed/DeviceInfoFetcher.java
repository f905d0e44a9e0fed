/*
 * Builds a ClientInfo message describing the device and the app, encodes it into a query parameter
 * on the configured endpoint and sends it through the HttpClient. One SignalFallback maps the HTTP
 * result on the executor. Two other SignalFallback variants replace unknown-host and socket
 * failures. The constructor reads appId, clientVersion and the endpoint URL from SignalConfig
 * once; fetch() only reads those fields. The returned future is also registered with the
 * RequestTracker.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.google.common.util.concurrent.FluentFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.protobuf.ByteString;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class DeviceInfoFetcher implements SignalSource {
    public final Context context;
    public final ExecutorService executor;
    public final HttpClient httpClient;
    public final RequestTracker tracker;
    public final SignalHandlers handlers;
    public final String appId;
    public final int clientVersion;
    public final String endpointUrl;

    public DeviceInfoFetcher(Context context, ExecutorService executor, SignalConfig config, HttpClient httpClient, RequestTracker tracker, SignalHandlers handlers) {
        this.context = context;
        this.executor = executor;
        this.httpClient = httpClient;
        this.tracker = tracker;
        this.handlers = handlers;
        this.appId = config.getAppId();
        int mode = config.getMode();
        // Mode 1 is rejected. Failures.unsupported() is called, and if it returns, throw null
        // raises a NullPointerException, so construction never completes for this mode.
        if (mode == 1) {
            Failures.unsupported();
            throw null;
        }
        mode -= 2;
        // The client version comes from the mode shifted down by 2, so mode 2 goes through
        // toValue(0).
        this.clientVersion = TimestampUtils.toValue(mode);
        this.endpointUrl = config.getEndpoint().getUrl();
    }

    /**
     * Wraps an integer status code in a StatusMessage built through its builder.
     */
    public static StatusMessage createStatus(int code) {
        StatusMessageBuilder builder = StatusMessage.newBuilder();
        builder.setCode(code);
        return (StatusMessage) builder.build();
    }

    @Override
    public final ListenableFuture fetch() {
        ClientInfoBuilder builder = ClientInfo.newBuilder();
        byte[] header = AppUtils.encodeHeader();
        ByteString empty = ByteString.EMPTY;
        ByteString headerBytes = ByteString.copyFrom(header, 0, header.length);
        // Each setter is preceded by copyOnWrite(), so every change lands on the builder's own
        // instance before build() is called.
        builder.copyOnWrite();
        ((ClientInfo) builder.instance).setHeader(headerBytes);
        long sdkVersion = Build.VERSION.SDK_INT;
        builder.copyOnWrite();
        ((ClientInfo) builder.instance).setSdkVersion(sdkVersion);
        String model = Build.MODEL;
        builder.copyOnWrite();
        ((ClientInfo) builder.instance).setModel(model);
        Context context = this.context;
        String packageName = context.getPackageName();
        builder.copyOnWrite();
        ((ClientInfo) builder.instance).setPackageName(packageName);
        // A missing package leaves the version code at -1, and -1 is still sent.
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // the version code stays -1
        }
        long versionCodeValue = versionCode;
        builder.copyOnWrite();
        ((ClientInfo) builder.instance).setVersionCode(versionCodeValue);
        builder.copyOnWrite();
        ((ClientInfo) builder.instance).setAppId(appId);
        builder.copyOnWrite();
        ((ClientInfo) builder.instance).setClientType(3);
        builder.copyOnWrite();
        ((ClientInfo) builder.instance).setClientVersion(clientVersion);
        byte[] payload = ((ClientInfo) builder.build()).toByteArray();
        TextEncoding encoding = TextEncoding.DEFAULT;
        // When the default encoding has a padding character, an AlphabetEncoding over the same
        // alphabet with no padding is used instead, so the query value carries no padding.
        if (encoding.paddingChar != null) {
            EncodingAlphabet alphabet = encoding.alphabet;
            encoding = new AlphabetEncoding(alphabet, null);
        }
        String encoded = encoding.encode(payload.length, payload);
        // The encoded payload goes in the aspq query parameter, and the request body is empty.
        String url = Uri.parse(this.endpointUrl).buildUpon().appendQueryParameter("aspq", encoded).build().toString();
        byte[] body = new byte[0];
        // The transform runs on the injected executor, while both catching stages use the direct
        // executor. The UnknownHostException stage is the inner one, so a SocketException thrown
        // by its fallback can still reach the outer stage.
        ListenableFuture transformed = Futures.transform(FluentFuture.from(this.httpClient.request(url, false, body, null)), new SignalFallback(this, 2), executor);
        Class<UnknownHostException> hostErrorClass = UnknownHostException.class;
        SignalFallback hostFallback = new SignalFallback(this, 0);
        Executor direct = MoreExecutors.directExecutor();
        ListenableFuture result = Futures.catching(Futures.catching(transformed, hostErrorClass, hostFallback, direct), SocketException.class, new SignalFallback(this, 1), direct);
        // The tracker receives the final future, with both failure handlers already attached,
        // under the code 20002.
        this.tracker.track(20002, result);
        return result;
    }
}
