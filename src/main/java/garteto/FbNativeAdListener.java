package garteto;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import kotlin.sequences.FinalContentActivity;
import kotlin.sequences.SearchAllActivity2;
import kotlin.sequences.SubCategoryActivity;

/**
 * Takes the single Facebook native ad a screen loads: it becomes the screen's one loaded ad and is
 * placed among the screen's rows. A failed load leaves the rows without ads.
 */
public final class FbNativeAdListener implements NativeAdListener {
    public final Activity activity;

    public FbNativeAdListener(SubCategoryActivity activity) {
        this.activity = activity;
    }

    public FbNativeAdListener(FinalContentActivity activity) {
        this.activity = activity;
    }

    public FbNativeAdListener(SearchAllActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (activity instanceof SubCategoryActivity) {
            onLoaded((SubCategoryActivity) activity, (NativeAd) ad);
        } else if (activity instanceof FinalContentActivity) {
            onLoaded((FinalContentActivity) activity, (NativeAd) ad);
        } else if (activity instanceof SearchAllActivity2) {
            onLoaded((SearchAllActivity2) activity, (NativeAd) ad);
        }
    }

    private static void onLoaded(SubCategoryActivity activity, NativeAd ad) {
        activity.facebookAds.add(ad);
        SubCategoryActivity.addFacebookAdsToList(activity);
    }

    private static void onLoaded(FinalContentActivity activity, NativeAd ad) {
        activity.fbAds.add(ad);
        FinalContentActivity.insertFbAds(activity);
    }

    private static void onLoaded(SearchAllActivity2 activity, NativeAd ad) {
        activity.fbAds.add(ad);
        SearchAllActivity2.insertFbAds(activity);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
