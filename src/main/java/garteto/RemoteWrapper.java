package garteto;

/**
 * An object passed across a remote call in a wrapper.
 */
public interface RemoteWrapper {
}
