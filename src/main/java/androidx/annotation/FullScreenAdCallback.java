package androidx.annotation;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * An AdMob interstitial is shown once: when it is dismissed, BaseActivity drops it and loads the
 * interstitials again.
 */
public final class FullScreenAdCallback extends FullScreenContentCallback {
    public final BaseActivity activity;

    public FullScreenAdCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        activity.adMobInterstitial = null;
        activity.loadAds();
    }
}
