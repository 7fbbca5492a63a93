package garteto;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

import kotlin.sequences.MainActivity;
import kotlin.sequences.MainActivity2;

/**
 * Several Facebook native ads loaded through a NativeAdsManager: the screen keeps each distinct ad
 * and puts them into its list. A failed load leaves the list without ads.
 */
public final class FbAdsManagerListener implements NativeAdsManager.Listener {
    public MainActivity mainActivity;
    public MainActivity2 mainActivity2;

    public FbAdsManagerListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    public FbAdsManagerListener(MainActivity2 activity) {
        this.mainActivity2 = activity;
    }

    @Override
    public void onAdsLoaded() {
        if (mainActivity != null) {
            loadedForMain();
        } else if (mainActivity2 != null) {
            loadedForMain2();
        }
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
