package garteto;

import android.util.Log;

/**
 * Logs the ad code's warnings and errors under one tag.
 */
public final class AdLog {
    private static final String TAG = "Ads";

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
