package garteto;

/**
 * The secondary part of a built ad.
 */
public interface SecondaryComponent {
}
