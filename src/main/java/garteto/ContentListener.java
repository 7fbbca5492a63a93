package garteto;

/**
 * Hears about an ad's content.
 */
public interface ContentListener {
}
