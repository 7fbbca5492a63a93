/*
 * Collects AdMob native ads for the one list screen it was built for, out of five kinds, and has
 * that screen insert the collected ads once its loader is no longer loading. Each constructor sets
 * one screen field and leaves the others null, so onNativeAdLoaded picks the screen by testing the
 * fields in a fixed order. The ads accumulate in the screen's own list, which the screen then
 * reads when it inserts them.
 */
package garteto;

import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.sequences.FinalContentActivity;
import kotlin.sequences.MainActivity;
import kotlin.sequences.MainActivity2;
import kotlin.sequences.SearchAllActivity2;
import kotlin.sequences.SubCategoryActivity;

/**
 * Keeps each AdMob native ad as it loads; once the loader is done, the screen puts the kept ads
 * into its list.
 */
public final class AdmobNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    /**
     * Only the field set by the constructor used is non-null.
     */
    public SubCategoryActivity subCategoryActivity;
    public FinalContentActivity finalContentActivity;
    public SearchAllActivity2 searchAllActivity2;
    public MainActivity mainActivity;
    public MainActivity2 mainActivity2;

    public AdmobNativeAdListener(SubCategoryActivity activity) {
        this.subCategoryActivity = activity;
    }

    public AdmobNativeAdListener(FinalContentActivity activity) {
        this.finalContentActivity = activity;
    }

    public AdmobNativeAdListener(SearchAllActivity2 activity) {
        this.searchAllActivity2 = activity;
    }

    public AdmobNativeAdListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    public AdmobNativeAdListener(MainActivity2 activity) {
        this.mainActivity2 = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // If the constructor was passed null, no branch matches and the ad is dropped.
        if (subCategoryActivity != null) {
            loadedForSubCategory(nativeAd);
        } else if (finalContentActivity != null) {
            loadedForFinalContent(nativeAd);
        } else if (searchAllActivity2 != null) {
            loadedForSearchAll2(nativeAd);
        } else if (mainActivity != null) {
            loadedForMain(nativeAd);
        } else if (mainActivity2 != null) {
            loadedForMain2(nativeAd);
        }
    }

    private void loadedForSubCategory(NativeAd nativeAd) {
        // The ad is stored before the check, so the insert that may follow includes it.
        subCategoryActivity.admobAds.add(nativeAd);
        // While the loader is still loading, ads are only stored; the insert runs on the callback
        // that finds isLoading false, taking every ad kept so far.
        if (!subCategoryActivity.admobLoader.isLoading()) {
            SubCategoryActivity.addAdmobAdsToList(subCategoryActivity);
        }
    }

    private void loadedForFinalContent(NativeAd nativeAd) {
        finalContentActivity.admobAds.add(nativeAd);
        if (!finalContentActivity.adLoader.isLoading()) {
            FinalContentActivity.insertAdmobAds(finalContentActivity);
        }
    }

    private void loadedForSearchAll2(NativeAd nativeAd) {
        searchAllActivity2.admobAds.add(nativeAd);
        if (!searchAllActivity2.admobLoader.isLoading()) {
            SearchAllActivity2.insertAdmobAds(searchAllActivity2);
        }
    }

    private void loadedForMain(NativeAd nativeAd) {
        mainActivity.admobAds.add(nativeAd);
        if (!mainActivity.adLoader.isLoading()) {
            MainActivity.addAdmobAdsToList(mainActivity);
        }
    }

    private void loadedForMain2(NativeAd nativeAd) {
        // MainActivity2 keeps its ads in admobNativeAds rather than admobAds.
        mainActivity2.admobNativeAds.add(nativeAd);
        if (!mainActivity2.admobLoader.isLoading()) {
            MainActivity2.insertAdmobAds(mainActivity2);
        }
    }
}
