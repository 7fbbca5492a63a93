package garteto;

/**
 * Whether an overlay is visible.
 */
public enum VisibilityState {
    NOT_VISIBLE
}
