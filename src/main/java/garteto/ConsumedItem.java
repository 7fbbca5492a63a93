package garteto;

/**
 * An item an ItemSource gives.
 */
public interface ConsumedItem {
}
