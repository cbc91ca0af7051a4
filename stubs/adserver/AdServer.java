// Stand-in for the in-house ad server (the *.example hosts in app/ads), which can't be reached
// from here: a small HTTP server on this machine that serves the ad config, the interstitial list,
// the more-apps list and their images from the data files beside it (stubs/adserver/data).
// network.HttpRequester.adServer points the app's requests at it; a request arrives as
// /<host>/<path>, and "{base}" in a list stands for this server's address for that host.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
    private final HttpServer server;
    private final File dataDir;
    private final Set<String> downHosts = ConcurrentHashMap.newKeySet();
    /** Every request as "host/path", in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** Starts on 127.0.0.1 at a free port. */
    public AdServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A host that is down answers every request with 503. */
    public void setDown(String host, boolean down) {
        if (down) downHosts.add(host);
        else downHosts.remove(host);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(1).split("/", 2);
        String host = parts[0];
        String rest = parts.length > 1 ? parts[1] : "";
        requests.add(host + "/" + rest);
        boolean list = rest.endsWith(".php");
        File file = list ? new File(dataDir, new File(rest).getName().replace(".php", ".json")) : new File(dataDir, rest);
        if (downHosts.contains(host)) {
            send(exchange, 503, "text/plain", "Service Unavailable".getBytes(StandardCharsets.UTF_8));
        } else if (rest.isEmpty() || rest.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        } else if (list) {
            String body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            send(exchange, 200, "application/json", body.replace("{base}", getUrl() + "/" + host).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
