// Stand-in for Facebook Audience Network's NativeAdsManager: a load with a non-empty placement id
// succeeds on the main looper with one plain loaded NativeAd, whatever the number requested; an
// empty id fails after a delay, as a network error would. nextNativeAd hands the loaded ads out
// in turn.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {
    private static final long FAILURE_DELAY_MS = 1000;

    private final Context context;
    private final String placementId;
    private final List<NativeAd> ads = new ArrayList<>();
    private int nextIndex;
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        ads.clear();
        nextIndex = 0;
        Handler main = new Handler(Looper.getMainLooper());
        if (placementId != null && !placementId.isEmpty()) {
            main.post(() -> {
                NativeAd ad = new NativeAd(context, placementId);
                ad.setLoaded();
                ads.add(ad);
                if (listener != null) {
                    listener.onAdsLoaded();
                }
            });
        } else {
            main.postDelayed(() -> {
                if (listener != null) {
                    listener.onAdError(new AdError(AdError.NO_FILL_ERROR_CODE, "Empty placement id"));
                }
            }, FAILURE_DELAY_MS);
        }
    }

    public boolean isLoaded() {
        return !ads.isEmpty();
    }

    public int getUniqueNativeAdCount() {
        return ads.size();
    }

    public NativeAd nextNativeAd() {
        if (ads.isEmpty()) {
            return null;
        }
        NativeAd ad = ads.get(nextIndex % ads.size());
        nextIndex++;
        return ad;
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}
