package garteto;

/**
 * An error with a category, a code, a domain and a description.
 */
public interface AdError2 {
}
