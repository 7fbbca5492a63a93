// Stand-in for StartApp's StartAppNativeAd: a load gives one plain NativeAdDetails, whatever the
// number requested.
package com.startapp.sdk.ads.nativead;

import android.content.Context;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

/**
 * A load ignores the preferences' image sizes and bitmap download too, unlike StartApp, which
 * applies them.
 */
public class StartAppNativeAd extends Ad {
    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
    }

    public boolean loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        nativeAds.clear();
        load(listener);
        return true;
    }

    @Override
    protected void onLoaded(String appId) {
        nativeAds.add(new NativeAdDetails(appId));
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<>(nativeAds);
    }
}
