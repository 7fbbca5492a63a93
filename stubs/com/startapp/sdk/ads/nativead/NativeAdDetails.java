// Stand-in for StartApp's NativeAdDetails: one plain ad whose texts name the app id; it is not an
// app install ad and has no images. Registering a view only keeps it.
package com.startapp.sdk.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

public class NativeAdDetails {
    private final String appId;
    private View registeredView;

    NativeAdDetails(String appId) {
        this.appId = appId;
    }

    public String getTitle() {
        return "Title: " + appId;
    }

    public String getDescription() {
        return "Description: " + appId;
    }

    public Bitmap getImageBitmap() {
        return null;
    }

    public Bitmap getSecondaryImageBitmap() {
        return null;
    }

    public boolean isApp() {
        return false;
    }

    public void registerViewForInteraction(View view) {
        registeredView = view;
    }
}
