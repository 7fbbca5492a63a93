package garteto;

import android.net.Uri;

import java.util.List;

/**
 * A media source read from a uri, limited to the given stream keys when there are any.
 */
public abstract class UriSourceBase {
    public final Uri uri;
    public final List streamKeys;
    public final SourceAnalytics analyticsCollector;

    public UriSourceBase(Uri uri, List streamKeys, SourceAnalytics analyticsCollector) {
        this.uri = uri;
        this.streamKeys = streamKeys;
        this.analyticsCollector = analyticsCollector;
    }
}
