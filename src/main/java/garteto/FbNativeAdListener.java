/*
 * Receives one loaded Facebook native ad and hands it to the screen that created the listener.
 * Each constructor sets one of the five activity fields. onAdLoaded picks the first non-null one,
 * appends the ad to that screen's ad list and calls its static insert method.
 */
package garteto;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import kotlin.sequences.FinalContentActivity;
import kotlin.sequences.MainActivity;
import kotlin.sequences.MainActivity2;
import kotlin.sequences.SearchAllActivity2;
import kotlin.sequences.SubCategoryActivity;

/**
 * A single Facebook native ad, asked for when the list is too short for more: once loaded, the
 * screen keeps it and puts it into its list. A failed load leaves the list without ads.
 */
public final class FbNativeAdListener implements NativeAdListener {
    public SubCategoryActivity subCategoryActivity;
    public FinalContentActivity finalContentActivity;
    public SearchAllActivity2 searchAllActivity2;
    public MainActivity mainActivity;
    public MainActivity2 mainActivity2;

    public FbNativeAdListener(SubCategoryActivity activity) {
        this.subCategoryActivity = activity;
    }

    public FbNativeAdListener(FinalContentActivity activity) {
        this.finalContentActivity = activity;
    }

    public FbNativeAdListener(SearchAllActivity2 activity) {
        this.searchAllActivity2 = activity;
    }

    public FbNativeAdListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    public FbNativeAdListener(MainActivity2 activity) {
        this.mainActivity2 = activity;
    }

    /**
     * The ad is cast to NativeAd, so this listener must only be attached to a NativeAd load; any
     * other Ad type would throw ClassCastException.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (subCategoryActivity != null) {
            loadedForSubCategory((NativeAd) ad);
        } else if (finalContentActivity != null) {
            loadedForFinalContent((NativeAd) ad);
        } else if (searchAllActivity2 != null) {
            loadedForSearchAll2((NativeAd) ad);
        } else if (mainActivity != null) {
            loadedForMain((NativeAd) ad);
        } else if (mainActivity2 != null) {
            loadedForMain2((NativeAd) ad);
        }
    }

    private void loadedForSubCategory(NativeAd ad) {
        // The ad is appended, not swapped in, so the screen's list keeps any ads added earlier.
        subCategoryActivity.facebookAds.add(ad);
        SubCategoryActivity.addFacebookAdsToList(subCategoryActivity);
    }

    private void loadedForFinalContent(NativeAd ad) {
        finalContentActivity.fbAds.add(ad);
        FinalContentActivity.insertFbAds(finalContentActivity);
    }

    private void loadedForSearchAll2(NativeAd ad) {
        searchAllActivity2.fbAds.add(ad);
        SearchAllActivity2.insertFbAds(searchAllActivity2);
    }

    private void loadedForMain(NativeAd ad) {
        mainActivity.facebookAds.add(ad);
        MainActivity.addFacebookAdsToList(mainActivity);
    }

    private void loadedForMain2(NativeAd ad) {
        mainActivity2.fbNativeAds.add(ad);
        MainActivity2.insertFbAds(mainActivity2);
    }

    /**
     * The media download, error, click and impression events are left empty, so the screen hears
     * only of a successful load.
     */
    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
