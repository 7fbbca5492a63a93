package garteto;

/**
 * The result of a Google API call.
 */
public interface ApiResult {
}
