// Stand-in for StartApp's StartAppAd, its interstitial: showing a ready ad only uses it up. The
// stand-in shows no splash and no automatic interstitials, so the switches that turn them off have
// nothing to do.
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    public void loadAd(AdEventListener listener) {
        load(listener);
    }

    public boolean showAd() {
        if (!isReady()) {
            return false;
        }
        setReady(false);
        return true;
    }
}
