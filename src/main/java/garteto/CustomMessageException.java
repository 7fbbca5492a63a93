/*
 * Final MessageException subtype that only passes its message to the superclass.
 */
package garteto;

public final class CustomMessageException extends MessageException {
    public CustomMessageException(String message) {
        super(message);
    }
}
