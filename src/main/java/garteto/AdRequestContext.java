package garteto;

/**
 * The context of one ad request.
 */
public interface AdRequestContext extends AdContext {
}
