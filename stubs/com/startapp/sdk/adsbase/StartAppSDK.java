// Stand-in for StartApp's StartAppSDK: keeps the app id that the stand-in's ad loads name.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    static String appId;

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        StartAppSDK.appId = appId;
    }

    /**
     * Consent only steers ad targeting, which the stand-in does not have.
     */
    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
    }
}
