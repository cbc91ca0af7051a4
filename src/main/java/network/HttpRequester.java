package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs an HTTP GET off the main thread and answers on the main thread: onResponse with the body
 * of a 2xx reply, onFailure for any other status or when the server can't be reached.
 */
public class HttpRequester {
    /**
     * When set (e.g. "http://127.0.0.1:8080"), requests to the in-house ad hosts (*.example) go
     * to this server instead, with the original host as the first path segment.
     */
    public static String adServer = null;
    /**
     * A cached pool starts a new thread whenever none is idle, so concurrent requests never wait
     * for each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Tied to the main looper, so callbacks run on the main thread whichever thread made the
     * requester.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void request(Context context, String url, HttpResponseCallback callback) {
        // Resolved on the calling thread, so the adServer value at call time applies even if it
        // changes before the request runs.
        final String target = redirect(url);
        executor.execute(() -> {
            String body = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try {
                    // Any status from 200 to 299 counts as success. getResponseCode returns -1 for
                    // an unreadable reply, and -1/100 is 0, so that is a failure.
                    if (connection.getResponseCode() / 100 == 2) {
                        body = read(connection.getInputStream());
                    }
                } finally {
                    // Runs even when reading the body throws, so the connection is released either
                    // way.
                    connection.disconnect();
                }
            } catch (IOException e) {
                // unreachable or cut off: reported as a failure below
            }
            // Copied into a final local because the lambda can't capture body, which is
            // reassigned.
            final String response = body;
            mainHandler.post(() -> {
                if (response != null) {
                    callback.onResponse(response);
                } else {
                    callback.onFailure();
                }
            });
        });
    }

    private static String redirect(String url) {
        if (adServer == null) return url;
        URL parsed;
        try {
            parsed = new URL(url);
        } catch (IOException e) {
            // A malformed url is passed through unchanged; new URL then fails again on the worker,
            // and the caller gets onFailure.
            return url;
        }
        // Only subdomains match: "ads.example" is rerouted, while a bare "example" host or
        // "example.com" is not.
        if (!parsed.getHost().endsWith(".example")) return url;
        return adServer + "/" + parsed.getHost() + parsed.getFile();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        } finally {
            in.close();
        }
        // Always decoded as UTF-8, whatever charset the reply declares.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public interface HttpResponseCallback {
        void onResponse(String response);

        void onFailure();
    }
}
