package garteto;

import android.app.Activity;

import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.sequences.FinalContentActivity;
import kotlin.sequences.SearchAllActivity2;
import kotlin.sequences.SubCategoryActivity;

/**
 * Takes the Google native ads a screen's AdLoader delivers: each joins the screen's loaded ads, and
 * once the loader is done they are placed among the screen's rows.
 */
public final class AdmobNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final Activity activity;

    public AdmobNativeAdListener(SubCategoryActivity activity) {
        this.activity = activity;
    }

    public AdmobNativeAdListener(FinalContentActivity activity) {
        this.activity = activity;
    }

    public AdmobNativeAdListener(SearchAllActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        if (activity instanceof SubCategoryActivity) {
            onLoaded((SubCategoryActivity) activity, nativeAd);
        } else if (activity instanceof FinalContentActivity) {
            onLoaded((FinalContentActivity) activity, nativeAd);
        } else if (activity instanceof SearchAllActivity2) {
            onLoaded((SearchAllActivity2) activity, nativeAd);
        }
    }

    private static void onLoaded(SubCategoryActivity activity, NativeAd nativeAd) {
        activity.admobAds.add(nativeAd);
        if (!activity.admobLoader.isLoading()) {
            SubCategoryActivity.addAdmobAdsToList(activity);
        }
    }

    private static void onLoaded(FinalContentActivity activity, NativeAd nativeAd) {
        activity.admobAds.add(nativeAd);
        if (!activity.adLoader.isLoading()) {
            FinalContentActivity.insertAdmobAds(activity);
        }
    }

    private static void onLoaded(SearchAllActivity2 activity, NativeAd nativeAd) {
        activity.admobAds.add(nativeAd);
        if (!activity.admobLoader.isLoading()) {
            SearchAllActivity2.insertAdmobAds(activity);
        }
    }
}
