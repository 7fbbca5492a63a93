/*
 * Stateless shared instance that opens a URL's input stream through java.net.URL.
 */
package garteto;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Opens a URL with the platform's URL connection.
 */
public final class DefaultConnectionFactory implements com.ironsource.sdk.utils.a.a {
    public static final DefaultConnectionFactory INSTANCE = new DefaultConnectionFactory();

    @Override
    public InputStream a(String url) throws IOException {
        // A malformed URL or a network failure surfaces as an IOException to the caller.
        return new URL(url).openStream();
    }
}
