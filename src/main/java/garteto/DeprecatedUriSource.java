/*
 * Deprecated UriSourceBase subtype that adds nothing and passes its constructor arguments straight
 * up.
 */
package garteto;

import android.net.Uri;

import java.util.List;

@Deprecated
public final class DeprecatedUriSource extends UriSourceBase {
  public DeprecatedUriSource(Uri uri, List streamKeys, SourceAnalytics analyticsCollector) {
    super(uri, streamKeys, analyticsCollector);
  }
}
