package garteto;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import kotlin.sequences.MainActivity;
import kotlin.sequences.MainActivity2;

/**
 * A single Facebook native ad, asked for when the list is too short for more: once loaded, the
 * screen keeps it and puts it into its list. A failed load leaves the list without ads.
 */
public final class FbNativeAdListener implements NativeAdListener {
    public MainActivity mainActivity;
    public MainActivity2 mainActivity2;

    public FbNativeAdListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    public FbNativeAdListener(MainActivity2 activity) {
        this.mainActivity2 = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (mainActivity != null) {
            loadedForMain((NativeAd) ad);
        } else if (mainActivity2 != null) {
            loadedForMain2((NativeAd) ad);
        }
    }

    private void loadedForMain(NativeAd ad) {
        mainActivity.facebookAds.add(ad);
        MainActivity.addFacebookAdsToList(mainActivity);
    }

    private void loadedForMain2(NativeAd ad) {
        mainActivity2.fbNativeAds.add(ad);
        MainActivity2.insertFbAds(mainActivity2);
    }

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
