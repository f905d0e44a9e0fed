// Stand-in for the İddaa bulletin source that BulletinClient downloads from the "iddaa_url"
// setting: serves countries.json, markets.json and events.json from a data folder, with ETags.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class IddaaServer extends LoopbackServer {

    private IddaaServer(Path dataDir) {
        super(dataDir);
    }

    /** Serves GET /countries, /markets and /events from the files of dataDir, read at each request. */
    public static IddaaServer start(Path dataDir) {
        return new IddaaServer(dataDir);
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.equals("/countries") || path.equals("/markets") || path.equals("/events")
                    ? path.substring(1) : null;
            if (name == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found");
                return;
            }
            if (!exchange.getRequestMethod().equals("GET")) {
                send(exchange, 405, "text/plain; charset=utf-8", "method not allowed");
                return;
            }
            byte[] bytes = Files.readAllBytes(dataDir.resolve(name + ".json"));
            String etag = "\"" + sha256Hex(bytes) + "\"";
            exchange.getResponseHeaders().set("ETag", etag);
            if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                exchange.sendResponseHeaders(304, -1);
                exchange.close();
                return;
            }
            send(exchange, 200, "application/json; charset=utf-8", bytes);
        } catch (Exception e) {
            send(exchange, 500, "text/plain; charset=utf-8", "error: " + e);
        }
    }

    /** Lowercase hex SHA-256 of the bytes. */
    static String sha256Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
