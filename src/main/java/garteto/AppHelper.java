package garteto;

/**
 * BaseActivity keeps one in its helper field; nothing calls on it.
 */
public final class AppHelper {
}
