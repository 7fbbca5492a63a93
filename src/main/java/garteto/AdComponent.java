package garteto;

/**
 * An ad built by an AdComponentFactory.
 */
public interface AdComponent {
}
