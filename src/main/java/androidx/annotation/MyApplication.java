/*
 * Holds the app-wide SharedPreferences file "PREF" and the display settings kept in it. Each
 * getter returns the stored key, using the matching field as the default. Each setter updates that
 * field and writes the key with apply, which commits in the background. onCreate opens prefs
 * before initializing the AdMob, Audience Network and OneSignal SDKs. BaseActivity reads app.prefs
 * and relies on this having run first.
 */
package androidx.annotation;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

import da.ebook.hadith.R;

public class MyApplication extends Application {
    /**
     * Theme and color defaults are resource IDs stored as text; BaseActivity turns the theme back
     * into an int with Integer.parseInt.
     */
    public String defaultTheme = String.valueOf(R.style.AppTheme_Green);
    public String defaultPrimaryColor = String.valueOf(R.color.colorPrimaryGreen);
    public SharedPreferences prefs;
    public boolean databaseDownloaded = false;
    public String itemViewType = "LIST";
    public String defaultBgColor = String.valueOf(R.color.colorPrimaryIndigo);
    public String defaultTextColor = String.valueOf(R.color.white);
    public int fontSize = 16;
    public int contentFontSize = 16;
    public boolean nightMode = false;
    public final boolean IS_NIGHT_MODE() {
        return prefs.getBoolean("NIGHT_MODE", nightMode);
    }
    public final int getFontSize() {
        return prefs.getInt("FONT_SIZE", fontSize);
    }
    public final String getBgColor() {
        return prefs.getString("BG_COLOR", defaultBgColor);
    }
    public final String getTextColor() {
        return prefs.getString("TEXT_COLOR", defaultTextColor);
    }
    public final int getContentFontSize() {
        return prefs.getInt("CONTENT_FONT_SIZE", contentFontSize);
    }
    public final boolean isDatabaseDownloaded() {
        // The stored key decides; the field is only the default, so a fresh install reports false
        // until setDatabaseDownloaded(true).
        return prefs.getBoolean("DATABASE_DOWNLOADED", databaseDownloaded);
    }
    public final void setDatabaseDownloaded(boolean i) {
        databaseDownloaded = i;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DATABASE_DOWNLOADED", i);
        editor.apply();
    }
    public final void setItemViewType(String i) {
        itemViewType = i;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ITEM_VIEW_TYPE", i);
        editor.apply();
    }
    public final String getPrimaryColor() {
        // Red is returned only when getString yields null; a missing key gives defaultPrimaryColor
        // instead.
        if (prefs.getString("THEME_PRIMARY_COLOR", defaultPrimaryColor) == null) {
            return String.valueOf(R.color.colorPrimaryRed);
        }
        return prefs.getString("THEME_PRIMARY_COLOR", defaultPrimaryColor);
    }

    public final String getItemViewType() {
        // "GRID" applies only to a null result; a missing key returns itemViewType, "LIST" unless
        // setItemViewType changed it.
        if (prefs.getString("ITEM_VIEW_TYPE", itemViewType) == null) {
            return "GRID";
        }
        return prefs.getString("ITEM_VIEW_TYPE", itemViewType);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // prefs must exist before any getter or BaseActivity.onCreate reads it.
        prefs = getSharedPreferences("PREF", Context.MODE_PRIVATE);

        MobileAds.initialize(this, initializationStatus -> {
        });
        AudienceNetworkAds.initialize(MyApplication.this);
        // OneSignal Initialization
        OneSignal.setLogLevel(7, 1);
        OneSignal.initWithContext(this);

        // OneSignal Initialization
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

    }
}
