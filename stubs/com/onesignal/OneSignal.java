// Stand-in for OneSignal's OneSignal: it only keeps the log levels, the context and the app id it
// is given; there are no push notifications.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    static int logCatLevel;
    static int visualLogLevel;
    static Context appContext;
    static String appId;

    public static void setLogLevel(int logCatLevel, int visualLogLevel) {
        OneSignal.logCatLevel = logCatLevel;
        OneSignal.visualLogLevel = visualLogLevel;
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String appId) {
        OneSignal.appId = appId;
    }
}
