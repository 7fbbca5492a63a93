package garteto;

/**
 * Base of the classes that receive AdListenerCallbacks.
 */
public abstract class AdListenerStub implements AdListenerCallbacks {
}
