package garteto;

/**
 * Gives items to an ItemConsumer.
 */
public interface ItemSource {
}
