package org.valnonor.sfhwle.ewieroi.api;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests a batch of tracking addresses on a background thread, each once.
 */
public class BatchLoader {
    public void launch(Context ctx, String[] urls) {
        // A single thread requests the addresses one after another in array order; launch does not
        // wait for any of them.
        new Thread(() -> {
            for (String url : urls) {
                request(url);
            }
        }).start();
    }

    /**
     * A failed address is skipped, so that it does not stop the others.
     */
    private static void request(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // getInputStream throws IOException for an error status such as 500, so that address
            // is skipped and the loop goes on.
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                while (in.read(buffer) != -1) {
                    // the response is read to its end before the connection closes
                }
            }
        } catch (IOException e) {
            // nothing to do: the next address is tried
        } finally {
            // conn stays null when the address cannot be parsed or opening fails.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
