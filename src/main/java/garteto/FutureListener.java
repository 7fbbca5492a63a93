package garteto;

/**
 * Hears how a background request ended.
 */
public interface FutureListener {
    void onResult(Object result);

    void onError(Throwable error);
}
