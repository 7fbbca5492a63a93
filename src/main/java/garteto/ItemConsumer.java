package garteto;

/**
 * Takes the items an ItemSource gives.
 */
public interface ItemConsumer {
    void accept(Object value);
}
