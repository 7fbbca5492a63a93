package garteto;

import com.google.android.gms.ads.mediation.MediationInterscrollerAd;

/**
 * A loaded interscroller ad, wrapped to pass it to the remote listener.
 */
public final class InterscrollerAdWrapper {
    public final MediationInterscrollerAd ad;

    public InterscrollerAdWrapper(MediationInterscrollerAd ad) {
        this.ad = ad;
    }
}
