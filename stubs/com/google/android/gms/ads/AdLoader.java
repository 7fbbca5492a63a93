// Stand-in for Google Mobile Ads' AdLoader for native ads: a load with a non-empty ad unit id
// hands one plain NativeAd named after that id to the listener on the main looper. A load with an
// empty id fails; the failure comes after a delay, as a network error would, and no listener is
// told because the callers set no AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private static final long FAILURE_DELAY_MS = 1000;

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener listener;
    private boolean loading;

    private AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
        Handler main = new Handler(Looper.getMainLooper());
        if (adUnitId != null && !adUnitId.isEmpty()) {
            main.post(() -> {
                loading = false;
                if (listener != null) {
                    listener.onNativeAdLoaded(new NativeAd(adUnitId));
                }
            });
        } else {
            main.postDelayed(() -> loading = false, FAILURE_DELAY_MS);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, listener);
        }
    }
}
