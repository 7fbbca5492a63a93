// Stands in for Google Mobile Ads' MediationInterscrollerAd, an adapter's loaded interscroller ad.
package com.google.android.gms.ads.mediation;

public interface MediationInterscrollerAd {
}
