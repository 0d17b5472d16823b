package com.torranix.android.net;

import com.badlogic.gdx.utils.StreamUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP GET. Requests run one after another on a network thread, off the render thread.
 */
public class HttpRequest {
    /**
     * A single thread, so requests run in order, and a slow one holds up every later one, image
     * downloads too.
     */
    private static final ExecutorService network = Executors.newSingleThreadExecutor();

    /** Calls onResponse(true, body) on success and onResponse(false, null) on an HTTP or I/O error. */
    public static void get(final String url, final HttpCallback callback) {
        execute(() -> {
            String content;
            try {
                // Decoded as UTF-8 whatever charset the response names.
                content = new String(read(url), "UTF-8");
            } catch (IOException e) {
                callback.onResponse(false, null);
                return;
            }
            callback.onResponse(true, content);
        });
    }

    public static void execute(Runnable task) {
        network.execute(task);
    }

    public static byte[] read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 fails, with the code in the message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            return StreamUtils.copyStreamToByteArray(connection.getInputStream());
        } finally {
            // Runs on success and on failure, after the body has been read.
            connection.disconnect();
        }
    }
}
