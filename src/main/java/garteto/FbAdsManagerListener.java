package garteto;

import android.app.Activity;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

import kotlin.sequences.FinalContentActivity;
import kotlin.sequences.SearchAllActivity2;
import kotlin.sequences.SubCategoryActivity;

/**
 * Takes the Facebook native ads a screen's NativeAdsManager loaded: each distinct ad joins the
 * screen's loaded ads, which are then placed among its rows. A failed load leaves the rows
 * without ads.
 */
public final class FbAdsManagerListener implements NativeAdsManager.Listener {
    public final Activity activity;

    public FbAdsManagerListener(SubCategoryActivity activity) {
        this.activity = activity;
    }

    public FbAdsManagerListener(FinalContentActivity activity) {
        this.activity = activity;
    }

    public FbAdsManagerListener(SearchAllActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAdsLoaded() {
        if (activity instanceof SubCategoryActivity) {
            onLoaded((SubCategoryActivity) activity);
        } else if (activity instanceof FinalContentActivity) {
            onLoaded((FinalContentActivity) activity);
        } else if (activity instanceof SearchAllActivity2) {
            onLoaded((SearchAllActivity2) activity);
        }
    }

    private static void onLoaded(SubCategoryActivity activity) {
        NativeAdsManager manager = activity.facebookAdsManager;
        for (int i = 0; i < manager.getUniqueNativeAdCount(); i++) {
            activity.facebookAds.add(manager.nextNativeAd());
        }
        SubCategoryActivity.addFacebookAdsToList(activity);
    }

    private static void onLoaded(FinalContentActivity activity) {
        NativeAdsManager manager = activity.nativeAdsManager;
        for (int i = 0; i < manager.getUniqueNativeAdCount(); i++) {
            activity.fbAds.add(manager.nextNativeAd());
        }
        FinalContentActivity.insertFbAds(activity);
    }

    private static void onLoaded(SearchAllActivity2 activity) {
        NativeAdsManager manager = activity.fbAdsManager;
        for (int i = 0; i < manager.getUniqueNativeAdCount(); i++) {
            activity.fbAds.add(manager.nextNativeAd());
        }
        SearchAllActivity2.insertFbAds(activity);
    }

    @Override
    public void onAdError(AdError adError) {
    }
}
