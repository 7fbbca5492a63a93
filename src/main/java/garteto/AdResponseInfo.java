package garteto;

/**
 * Information about the response an ad was loaded from.
 */
public interface AdResponseInfo {
}
