/*
 * IOException subtype. The no-argument form has a null message.
 */
package garteto;

import java.io.IOException;

public final class ReadException
        extends IOException {

    public ReadException() {
    }

    public ReadException(String message) {
        super(message);
    }
}
