// Stand-in for Unity Ads' UnityAds: initializing with a non-empty game id succeeds at once. Once
// initialized, loading a non-empty placement succeeds on the main looper; otherwise the load fails
// after a delay, as a network error would. Showing a loaded placement only runs the start and
// complete callbacks and uses the placement up.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    private static final long FAILURE_DELAY_MS = 1000;

    private static boolean initialized;
    private static final Set<String> loadedPlacements = new HashSet<>();

    public static void initialize(Context context, String gameId, boolean testMode) {
        initialized = gameId != null && !gameId.isEmpty();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!initialized) {
            main.postDelayed(() -> listener.onUnityAdsFailedToLoad(placementId,
                    UnityAdsLoadError.INITIALIZE_FAILED, "Unity Ads is not initialized"), FAILURE_DELAY_MS);
        } else if (placementId == null || placementId.isEmpty()) {
            main.postDelayed(() -> listener.onUnityAdsFailedToLoad(placementId,
                    UnityAdsLoadError.INVALID_ARGUMENT, "Empty placement id"), FAILURE_DELAY_MS);
        } else {
            main.post(() -> {
                loadedPlacements.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            });
        }
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        if (!loadedPlacements.remove(placementId)) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement is not loaded");
            return;
        }
        listener.onUnityAdsShowStart(placementId);
        listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
    }

    public enum UnityAdsLoadError {
        INITIALIZE_FAILED,
        INVALID_ARGUMENT
    }

    public enum UnityAdsShowError {
        NOT_READY
    }

    public enum UnityAdsShowCompletionState {
        COMPLETED
    }
}
