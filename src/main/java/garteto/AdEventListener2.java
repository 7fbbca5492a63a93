package garteto;

/**
 * Hears an ad's events as they are forwarded.
 */
public interface AdEventListener2 {
    void onEvent(RemoteWrapper event);
}
