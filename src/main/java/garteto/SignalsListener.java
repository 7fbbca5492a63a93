package garteto;

/**
 * Hears the collected signals, or why collecting them failed.
 */
public interface SignalsListener {
    void onSignals(Object signals);

    void onFailure(Throwable error);
}
