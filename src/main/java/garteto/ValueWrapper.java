package garteto;

/**
 * Wraps a value to pass it across a remote call.
 */
public final class ValueWrapper<T> implements RemoteWrapper {
    public final T value;

    public ValueWrapper(T value) {
        this.value = value;
    }
}
