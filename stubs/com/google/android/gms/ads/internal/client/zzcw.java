// Stands in for Google Mobile Ads' internal listener for an ad's video events (zzcw).
package com.google.android.gms.ads.internal.client;

public interface zzcw {
}
