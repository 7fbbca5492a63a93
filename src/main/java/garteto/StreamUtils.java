package garteto;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing helpers.
 */
public final class StreamUtils {
    /**
     * Closes the stream after a block ended with cause, or normally when cause is null. A failure
     * to close is added to cause, or thrown when there is none.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            closeable.close();
        } else {
            try {
                closeable.close();
            } catch (Throwable closeError) {
                cause.addSuppressed(closeError);
            }
        }
    }
}
