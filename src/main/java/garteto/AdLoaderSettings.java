package garteto;

/**
 * How an ad is loaded.
 */
public interface AdLoaderSettings {
}
