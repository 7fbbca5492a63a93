package garteto;

/**
 * The mediation adapter behind a listener.
 */
public interface AdapterWrapper {
}
