package garteto;

/**
 * What an ad is loaded in.
 */
public interface AdContext {
}
