/*
 * Reports back through the handler: result stays DOWNLOADED unless an IOException sends control to
 * the catch, which removes the partial file and switches the result to FAILED.
 */
package garteto;

import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a request's URL into its file, then sends the handler DOWNLOADED or FAILED with the
 * request. A failed download leaves no file behind.
 */
public final class RequestTask implements Runnable {
    public static final int DOWNLOADED = 1;
    public static final int FAILED = 2;

    public final DownloadRequest request;
    public final Handler handler;

    public RequestTask(DownloadRequest request, Handler handler) {
        this.request = request;
        this.handler = handler;
    }

    @Override
    public void run() {
        int result = DOWNLOADED;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(request.connectionTimeout);
            connection.setReadTimeout(request.readTimeout);
            try {
                // A reply other than 200 is turned into an IOException, so it takes the same
                // cleanup path as a network error.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(request.file)) {
                    // Copies 8 KB at a time until read returns -1; try-with-resources closes both
                    // streams even when a read or write fails.
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            request.file.delete();
            result = FAILED;
        }
        // The message carries the result as what and the request as obj, so the receiver knows
        // which file is ready or gone.
        handler.sendMessage(handler.obtainMessage(result, request));
    }
}
