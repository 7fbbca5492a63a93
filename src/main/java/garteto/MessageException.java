package garteto;

/**
 * An exception that carries only a message.
 */
public class MessageException extends Exception {
    public MessageException(String message) {
        super(message);
    }
}
