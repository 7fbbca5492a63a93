package garteto;

/**
 * How an attempt to connect to a Google API ended.
 */
public interface ConnectionOutcome {
}
