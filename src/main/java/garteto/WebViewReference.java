/*
 * Weak reference to a WebView that does not keep the view alive.
 */
package garteto;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class WebViewReference extends WeakReference {
    public WebViewReference(WebView referent) {
        super(referent);
    }
}
