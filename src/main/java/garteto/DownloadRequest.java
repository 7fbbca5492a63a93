package garteto;

import android.net.Uri;

import java.io.File;

/**
 * One file to download: the URL, its timeouts in milliseconds, and the file it is written to in
 * the folder, named after the URL's last path segment.
 */
public final class DownloadRequest {
    public final com.ironsource.sdk.h.c source;
    public final String url;
    public final int connectionTimeout;
    public final int readTimeout;
    public final File file;

    public DownloadRequest(com.ironsource.sdk.h.c source, String url, int connectionTimeout, int readTimeout, String folder) {
        this.source = source;
        this.url = url;
        this.connectionTimeout = connectionTimeout;
        this.readTimeout = readTimeout;
        this.file = new File(folder, Uri.parse(url).getLastPathSegment());
    }
}
