// Stands in for Google Mobile Ads' internal listener for an ad's events (zzcs).
package com.google.android.gms.ads.internal.client;

public interface zzcs {
}
