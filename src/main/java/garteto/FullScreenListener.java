package garteto;

/**
 * Hears how showing a full-screen ad ends.
 */
public interface FullScreenListener {
    void completed();

    void showFailed(int adError);
}
