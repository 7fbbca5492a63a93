// Stand-in for Google Mobile Ads' InterstitialAd: a load with a non-empty ad unit id succeeds on
// the main looper; an empty id fails after a delay, as a network error would. Showing only runs
// the shown and dismissed callbacks.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private static final long FAILURE_DELAY_MS = 1000;

    private FullScreenContentCallback fullScreenContentCallback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (adUnitId != null && !adUnitId.isEmpty()) {
            main.post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
        } else {
            main.postDelayed(() -> loadCallback.onAdFailedToLoad(
                    new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Empty ad unit id")), FAILURE_DELAY_MS);
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void show(Activity activity) {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}
