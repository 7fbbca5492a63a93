// Stand-in for Google Mobile Ads' NativeAd: one plain ad whose texts name its ad unit id; it has
// no icon, price, store or rating, and its media holds no video.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    private final String adUnitId;
    private final MediaContent mediaContent = new MediaContent();

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        return "Headline: " + adUnitId;
    }

    public String getBody() {
        return "Body: " + adUnitId;
    }

    public String getCallToAction() {
        return "Action: " + adUnitId;
    }

    public String getAdvertiser() {
        return "Advertiser: " + adUnitId;
    }

    public Image getIcon() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
