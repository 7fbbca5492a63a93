// Stand-in for Facebook Audience Network's NativeAdBase: a load with a non-empty placement id
// succeeds on the main looper with one plain ad whose texts name that id; an empty id fails after
// a delay, as a network error would. Before a load succeeds the texts are null.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class NativeAdBase implements Ad {
    private static final long FAILURE_DELAY_MS = 1000;

    private final String placementId;
    private boolean loaded;
    View registeredView;

    public NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        loaded = false;
        NativeAdListener listener = config.listener;
        Handler main = new Handler(Looper.getMainLooper());
        if (placementId != null && !placementId.isEmpty()) {
            main.post(() -> {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(this);
                }
            });
        } else {
            main.postDelayed(() -> {
                if (listener != null) {
                    listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "Empty placement id"));
                }
            }, FAILURE_DELAY_MS);
        }
    }

    /**
     * Used by NativeAdsManager, whose loads hand out ads already loaded.
     */
    void setLoaded() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Only clears the stored view here; the SDK also stops the view's click and impression
     * tracking.
     */
    public void unregisterView() {
        registeredView = null;
    }

    public String getAdvertiserName() {
        return loaded ? "Advertiser: " + placementId : null;
    }

    public String getAdBodyText() {
        return loaded ? "Body: " + placementId : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Social context: " + placementId : null;
    }

    public boolean hasCallToAction() {
        return loaded;
    }

    public String getAdCallToAction() {
        return loaded ? "Action: " + placementId : null;
    }

    public String getSponsoredTranslation() {
        return loaded ? "Sponsored" : null;
    }

    /**
     * Only NONE is defined here; the SDK's enum also has ALL.
     */
    public enum MediaCacheFlag {
        NONE
    }

    public class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;
        private MediaCacheFlag mediaCacheFlag;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoadConfigBuilder withMediaCacheFlag(MediaCacheFlag mediaCacheFlag) {
            this.mediaCacheFlag = mediaCacheFlag;
            return this;
        }

        /**
         * The media cache flag is dropped here, unlike the SDK, where it decides which media are
         * fetched before the load completes.
         */
        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }

    public static class NativeLoadAdConfig {
        private final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
