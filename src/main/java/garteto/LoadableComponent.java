package garteto;

/**
 * A component that loads.
 */
public interface LoadableComponent {
}
