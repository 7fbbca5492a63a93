/*
 * Wraps a file stream and caps the total bytes read at a limit, reporting end of stream once the
 * limit is used up.
 */
package garteto;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream {

    public final InputStream source;
    public long remaining;

    public LimitedInputStream(FileInputStream source, long limit) {
        this.source = source;
        this.remaining = limit;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        source.close();
        // Zeroing remaining makes later reads return -1 without touching the closed source.
        remaining = 0;
    }

    @Override
    public final int read() throws IOException {
        if (remaining > 0) {
            remaining--;
            return source.read();
        } else {
            return -1;
        }
    }

    @Override
    public final int read(byte[] buffer, int off, int len) throws IOException {
        if (remaining > 0) {
            // Example with 10 left: read(buf, 0, 64) asks for 10 bytes, and if 4 arrive, 6 remain.
            int maxRead = (int) Math.min(len, remaining);
            int bytesRead = source.read(buffer, off, maxRead);
            // At end of the source, -1 is passed on and remaining is unchanged.
            if (bytesRead != -1) {
                remaining -= bytesRead; // Update remaining bytes to read
            }
            return bytesRead;
        } else {
            return -1;
        }
    }
}
