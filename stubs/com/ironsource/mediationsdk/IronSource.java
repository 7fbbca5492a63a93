// Stand-in for IronSource's IronSource, for interstitials: after init with a non-empty app key a
// load succeeds on the main looper; without one it fails after a delay, as a network error would.
// The listener is read when the result arrives, so one set after loadInterstitial still hears of
// it. Showing a ready interstitial only runs the opened, show succeeded and closed callbacks.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.HashMap;
import java.util.Map;

public class IronSource {
    private static final long FAILURE_DELAY_MS = 1000;

    private static String appKey;
    private static final Map<String, String> metaData = new HashMap<>();
    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;

    public static void init(Activity activity, String appKey) {
        IronSource.appKey = appKey;
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        interstitialReady = false;
        Handler main = new Handler(Looper.getMainLooper());
        if (appKey != null && !appKey.isEmpty()) {
            main.post(() -> {
                interstitialReady = true;
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdReady();
                }
            });
        } else {
            main.postDelayed(() -> {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdLoadFailed(
                            new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "Empty app key"));
                }
            }, FAILURE_DELAY_MS);
        }
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdShowFailed(
                        new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No interstitial is ready"));
            }
            return;
        }
        interstitialReady = false;
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdOpened();
            interstitialListener.onInterstitialAdShowSucceeded();
            interstitialListener.onInterstitialAdClosed();
        }
    }
}
