// Stand-in for OneSignal's main class, under the short name the code uses: g and f_3 are the
// logcat and visual log levels, y initializes with a context and O sets the app id. It only keeps
// what it is given; there are no push notifications.
package com.onesignal;

import android.content.Context;

public class p1 {
    public static int g;
    public static int f_3;
    static Context appContext;
    static String appId;

    public static void y(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void O(String appId) {
        p1.appId = appId;
    }
}
