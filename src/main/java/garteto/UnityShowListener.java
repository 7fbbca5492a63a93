/*
 * Reloads through the activity after a completed show and after a failed one, so that an
 * interstitial can be ready for the next show; start and click need no action.
 */
package garteto;

import androidx.annotation.BaseActivity;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

/**
 * After a Unity interstitial was shown, or could not be, loads the next one.
 */
public final class UnityShowListener implements IUnityAdsShowListener {
    public final BaseActivity activity;

    public UnityShowListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        // Loading again after a failure keeps the next show from depending on the ad that failed.
        activity.loadUnityAd();
    }

    @Override
    public void onUnityAdsShowStart(String placementId) {
    }

    @Override
    public void onUnityAdsShowClick(String placementId) {
    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        activity.loadUnityAd();
    }
}
