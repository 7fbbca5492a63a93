package garteto;

import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.sequences.MainActivity;
import kotlin.sequences.MainActivity2;

/**
 * Keeps each AdMob native ad as it loads; once the loader is done, the screen puts the kept ads
 * into its list.
 */
public final class AdmobNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public MainActivity mainActivity;
    public MainActivity2 mainActivity2;

    public AdmobNativeAdListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    public AdmobNativeAdListener(MainActivity2 activity) {
        this.mainActivity2 = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        if (mainActivity != null) {
            loadedForMain(nativeAd);
        } else if (mainActivity2 != null) {
            loadedForMain2(nativeAd);
        }
    }

    private void loadedForMain(NativeAd nativeAd) {
        mainActivity.admobAds.add(nativeAd);
        if (!mainActivity.adLoader.isLoading()) {
            MainActivity.addAdmobAdsToList(mainActivity);
        }
    }

    private void loadedForMain2(NativeAd nativeAd) {
        mainActivity2.admobNativeAds.add(nativeAd);
        if (!mainActivity2.admobLoader.isLoading()) {
            MainActivity2.insertAdmobAds(mainActivity2);
        }
    }
}
