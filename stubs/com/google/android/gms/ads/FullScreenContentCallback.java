// Stand-in for Google Mobile Ads' FullScreenContentCallback: the show callbacks a full-screen ad
// runs.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
