package garteto;

/**
 * Collects analytics about a media source.
 */
public interface SourceAnalytics {
}
