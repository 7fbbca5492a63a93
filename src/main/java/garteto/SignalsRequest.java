package garteto;

/**
 * An ad request that signals are collected for.
 */
public interface SignalsRequest {
}
