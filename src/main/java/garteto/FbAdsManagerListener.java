/*
 * Receives the result of a NativeAdsManager batch load and hands the ads to whichever screen
 * created the listener. Each constructor fills one of the five activity fields. onAdsLoaded picks
 * the first non-null one, copies every unique ad from that screen's manager into its ad list, then
 * calls the screen's static insert method once to place them into the list.
 */
package garteto;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

import kotlin.sequences.FinalContentActivity;
import kotlin.sequences.MainActivity;
import kotlin.sequences.MainActivity2;
import kotlin.sequences.SearchAllActivity2;
import kotlin.sequences.SubCategoryActivity;

/**
 * Several Facebook native ads loaded through a NativeAdsManager: the screen keeps each distinct ad
 * and puts them into its list. A failed load leaves the list without ads.
 */
public final class FbAdsManagerListener implements NativeAdsManager.Listener {
    /**
     * Only the field set by the constructor that was used is non-null; the rest stay null.
     */
    public SubCategoryActivity subCategoryActivity;
    public FinalContentActivity finalContentActivity;
    public SearchAllActivity2 searchAllActivity2;
    public MainActivity mainActivity;
    public MainActivity2 mainActivity2;

    public FbAdsManagerListener(SubCategoryActivity activity) {
        this.subCategoryActivity = activity;
    }

    public FbAdsManagerListener(FinalContentActivity activity) {
        this.finalContentActivity = activity;
    }

    public FbAdsManagerListener(SearchAllActivity2 activity) {
        this.searchAllActivity2 = activity;
    }

    public FbAdsManagerListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    public FbAdsManagerListener(MainActivity2 activity) {
        this.mainActivity2 = activity;
    }

    /**
     * Checks the fields in declaration order; if all five are null, nothing happens.
     */
    @Override
    public void onAdsLoaded() {
        if (subCategoryActivity != null) {
            loadedForSubCategory();
        } else if (finalContentActivity != null) {
            loadedForFinalContent();
        } else if (searchAllActivity2 != null) {
            loadedForSearchAll2();
        } else if (mainActivity != null) {
            loadedForMain();
        } else if (mainActivity2 != null) {
            loadedForMain2();
        }
    }

    private void loadedForSubCategory() {
        NativeAdsManager manager = subCategoryActivity.facebookAdsManager;
        // Asks the manager for one ad per unique ad: with 3 unique ads the loop calls nextNativeAd
        // three times and adds three ads before the insert.
        for (int i = 0; i < manager.getUniqueNativeAdCount(); i++) {
            subCategoryActivity.facebookAds.add(manager.nextNativeAd());
        }
        // Runs once after the whole batch is added, so the screen places all the ads in one pass.
        SubCategoryActivity.addFacebookAdsToList(subCategoryActivity);
    }

    private void loadedForFinalContent() {
        NativeAdsManager manager = finalContentActivity.nativeAdsManager;
        for (int i = 0; i < manager.getUniqueNativeAdCount(); i++) {
            finalContentActivity.fbAds.add(manager.nextNativeAd());
        }
        // Same copy-then-insert order as for the sub-category screen, using this screen's manager
        // and list.
        FinalContentActivity.insertFbAds(finalContentActivity);
    }

    private void loadedForSearchAll2() {
        NativeAdsManager manager = searchAllActivity2.fbAdsManager;
        for (int i = 0; i < manager.getUniqueNativeAdCount(); i++) {
            searchAllActivity2.fbAds.add(manager.nextNativeAd());
        }
        SearchAllActivity2.insertFbAds(searchAllActivity2);
    }

    private void loadedForMain() {
        NativeAdsManager manager = mainActivity.facebookAdsManager;
        for (int i = 0; i < manager.getUniqueNativeAdCount(); i++) {
            mainActivity.facebookAds.add(manager.nextNativeAd());
        }
        MainActivity.addFacebookAdsToList(mainActivity);
    }

    private void loadedForMain2() {
        NativeAdsManager manager = mainActivity2.fbAdsManager;
        for (int i = 0; i < manager.getUniqueNativeAdCount(); i++) {
            mainActivity2.fbNativeAds.add(manager.nextNativeAd());
        }
        MainActivity2.insertFbAds(mainActivity2);
    }

    @Override
    public void onAdError(AdError adError) {
    }
}
