package garteto;

/**
 * The main part of a built ad.
 */
public interface PrimaryComponent {
}
