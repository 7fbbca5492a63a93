// Stand-in for StartApp's Ad: a load succeeds on the main looper when StartAppSDK.init was given a
// non-empty app id, and otherwise fails after a delay, as a network error would.
package com.startapp.sdk.adsbase;

import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public abstract class Ad {
    private static final long FAILURE_DELAY_MS = 1000;

    private boolean ready;

    public boolean isReady() {
        return ready;
    }

    /**
     * Loads one ad for the subclass: onLoaded gets the app id before the listener hears of it.
     */
    protected void load(AdEventListener listener) {
        ready = false;
        String id = StartAppSDK.appId;
        Handler main = new Handler(Looper.getMainLooper());
        if (id != null && !id.isEmpty()) {
            main.post(() -> {
                ready = true;
                onLoaded(id);
                listener.onReceiveAd(this);
            });
        } else {
            main.postDelayed(() -> listener.onFailedToReceiveAd(this), FAILURE_DELAY_MS);
        }
    }

    protected void onLoaded(String appId) {
    }

    protected void setReady(boolean ready) {
        this.ready = ready;
    }
}
