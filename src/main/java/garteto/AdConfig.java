package garteto;

/**
 * The configuration an ad is built from.
 */
public interface AdConfig {
}
