package com.ironsource.sdk.utils.a;

import android.graphics.drawable.Drawable;
import android.webkit.URLUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Objects;

import garteto.DefaultConnectionFactory;
import garteto.Results;
import garteto.StreamUtils;

/**
 * Loads a Drawable from a file path or an https URL. Failures come back as a Results.Failure value
 * instead of being thrown.
 */
public final class c
  implements d
{
  public final a a;

  public c()
  {
    this(null, 1);
  }

  public c(a connectionFactory, int flags)
  {
    // the arguments are ignored; the default connection factory is always used
    this.a = Objects.requireNonNull(DefaultConnectionFactory.INSTANCE, "connectionFactory");
  }

  @Override
  public final Object a(String url)
  {
    Objects.requireNonNull(url, "url");
    try
    {
      // Anything that is not https, http included, is read as a local file path.
      if (!URLUtil.isHttpsUrl(url)) {
        File file = new File(url);
        Drawable from_path;
        try {
          if (!file.exists()) {
            return Results.createFailure(new Exception("file does not exists"));
          }
          from_path = Drawable.createFromPath(file.getPath());
          if (from_path == null) {
            return Results.createFailure(new Exception("failed to create a drawable"));
          }
          return from_path;
        } catch (Exception ex) {
          return Results.createFailure(ex);
        }
      }
      InputStream stream = this.a.a(url);
      Drawable from_stream;
      try {
        // The name passed is the URL's last path segment, e.g. "img.png" for a URL ending in
        // "/a/img.png".
        from_stream = Drawable.createFromStream(stream, new File(url).getName());
      } catch (Throwable throwable) {
        // close the stream, keeping the original failure, then rethrow it
        StreamUtils.closeFinally(stream, throwable);
        throw throwable;
      }
      // The stream is closed before the null check, whether or not decoding produced a Drawable.
      StreamUtils.closeFinally(stream, null);
      if (from_stream == null) {
        return Results.createFailure(new Exception("failed to create a drawable"));
      }
      return from_stream;
    }
    catch (Exception ex)
    {
      return Results.createFailure(ex);
    }
  }
}
