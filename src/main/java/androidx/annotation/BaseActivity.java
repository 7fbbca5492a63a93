/*
 * Serves as the shared base for this app's activities. onCreate applies the stored theme and
 * builds three progress dialogs. Once the database is downloaded, onCreate also opens the shared
 * DatabaseHelper and initializes the StartApp, Unity and Audience Network SDKs with IDs from its
 * ad_unit table. loadAds preloads interstitials from AdMob, Facebook, IronSource, StartApp and
 * Unity, each only while the network is up and its adConfig flag is on. showInterstitial shows the
 * first ready one in a fixed order, with a house promotion of a listed, not-installed app in the
 * middle of that order. adConfig, the ad objects and the dialogs are shared fields, so onCreate
 * must run before any other method here.
 */
package androidx.annotation;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

import da.ebook.hadith.R;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import garteto.DatabaseHelper;
import garteto.IronSourceInterstitialListener;
import garteto.DialogDismissClickListener;
import garteto.FullScreenAdClickListener;
import garteto.UnityShowListener;
import garteto.AppHelper;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public AppHelper helper;
    public StartAppAd startAppAd;
    /**
     * Unity placement used by both UnityAds.load in loadUnityAd and UnityAds.show in
     * showInterstitial.
     */
    public final String placementId = "Interstitial_Android";
    /**
     * Passed as the test flag to UnityAds.initialize in onCreate.
     */
    public final Boolean testMode = false;
    /**
     * All three are built in onCreate and stay null before it runs.
     */
    public ProgressDialog downloadProgressDialog, loadingDialog, fileProgressDialog;
    /**
     * Returns the position of the last visible row, which the paged lists compare with their
     * last loaded row; 0 when the view is null or its layout manager is not a LinearLayoutManager.
     */
    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        int position = 0;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        }
        return position;
    }
    /**
     * Assigned only in onCreate when the database is downloaded; every ad method dereferences it,
     * so those methods need that state.
     */
    public DatabaseHelper adConfig;
    public MyApplication app;
    // AdMob Interstitial Ads
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    /**
     * Facebook unit tried when the AdMob load fails; it stays empty unless a caller assigns it.
     */
    public String fallbackAdId = "";
    /**
     * What the backend calls take: the app's package name, set in onCreate.
     */
    public String requestParam;
    /**
     * The isShowing guard makes repeated calls harmless, like the matching guard in
     * showLoadingDialog.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    public final boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo yields null when no network is active, hence the null check before
        // isConnected.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * The loaded ad lands in adMobInterstitial only on success, and showInterstitial treats a null
     * field as not ready.
     */
    public final void loadAdMobInterstitial(String adUnitId) {
        if (isNetworkAvailable() && adConfig.isAdmobEnabled()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(BaseActivity.this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    adMobInterstitial = interstitialAd;
                    // The callback object receives the ad's full-screen events for this activity.
                    adMobInterstitial.setFullScreenContentCallback(new FullScreenAdCallback(BaseActivity.this));
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // On AdMob failure, loading falls through to Facebook using fallbackAdId, not
                    // the Facebook ID that loadAds reads.
                    loadFacebookInterstitial(fallbackAdId);
                }
            });

        }
    }

    // Facebook Interstitial Ads
    public InterstitialAd facebookInterstitial;
    public final void loadFacebookInterstitial(String adUnitId) {
        if (isNetworkAvailable() && adConfig.isFacebookEnabled()) {
            // Each call replaces facebookInterstitial, so listener callbacks always reload the
            // newest instance.
            facebookInterstitial = new InterstitialAd(BaseActivity.this, adUnitId);
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Reloading after dismissal, error or click keeps an ad pending for the next
                    // showInterstitial, which checks isAdLoaded.
                    facebookInterstitial.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    facebookInterstitial.loadAd();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    facebookInterstitial.loadAd();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            facebookInterstitial.loadAd(
                    facebookInterstitial.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());
        }
    }
    public final void loadAds() {
        SQLiteDatabase db = (SQLiteDatabase) adConfig.database;
        String query = "SELECT admob_interstitial FROM ad_unit WHERE ad_id = ?";
        // Reads the ad_unit row whose ad_id is "1"; getString(0) is the only selected column.
        Cursor cursor = db.rawQuery(query, new String[]{"1"});
        cursor.moveToFirst();
        String admobInterstitialId = cursor.getString(0);
        cursor.close();
        loadAdMobInterstitial(admobInterstitialId);
        String facebookInterstitialId = adConfig.getFacebookInterstitialId();
        loadFacebookInterstitial(facebookInterstitialId);
        try {
            // The try block means a failing query or SDK call skips only IronSource, and StartApp
            // and Unity still load below.
            if (isNetworkAvailable() && adConfig.isIronSourceEnabled()) {
                String ironSourceQuery = "SELECT ironsource_ads_id FROM ad_unit WHERE ad_id = ?";
                Cursor ironSourceCursor = db.rawQuery(ironSourceQuery, new String[]{"1"});
                ironSourceCursor.moveToFirst();
                IronSource.init(BaseActivity.this, ironSourceCursor.getString(0));
                ironSourceCursor.close();
                IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");
                IronSource.loadInterstitial();
                // The shared listener class receives IronSource interstitial events.
                IronSource.setInterstitialListener(new IronSourceInterstitialListener());
            }
        }catch (Exception e){
        }
        loadStartAppAd(); // Load StartApp Ad
        loadUnityAd(); // Load Unity Ad
    }
    public final void loadStartAppAd() {
        try {
            if (isNetworkAvailable() && adConfig.isStartAppEnabled()) {
                // A new StartAppAd is created on every call, including each retry.
                startAppAd = new StartAppAd(BaseActivity.this);
                startAppAd.loadAd(new AdEventListener() {
                    @Override
                    public void onReceiveAd(@NonNull com.startapp.sdk.adsbase.Ad ad) {
                    }

                    @Override
                    public void onFailedToReceiveAd(@Nullable com.startapp.sdk.adsbase.Ad ad) {
                        // A failed load calls this method again, so retries continue while the
                        // network is up and the flag stays on.
                        loadStartAppAd();
                    }
                });
            }
        } catch (Exception e) {
        }
    }
    public final void loadUnityAd() {
        try {
            // Nothing is loaded until UnityAds reports it has finished initializing from onCreate.
            if (isNetworkAvailable() && adConfig.isUnityEnabled() && UnityAds.isInitialized()) {
                IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
                    @Override
                    public void onUnityAdsAdLoaded(String placementId1) {
                    }
                    @Override
                    public void onUnityAdsFailedToLoad(String placementId1, UnityAds.UnityAdsLoadError error, String message) {
                        // Retries the load with the same placement after each failure, like the
                        // StartApp retry.
                        loadUnityAd();
                    }
                };
                UnityAds.load(placementId, loadListener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The order is AdMob, Facebook, house ads, IronSource, StartApp, then Unity; only the first
     * matching branch runs.
     */
    public final void showInterstitial() {
        if (adConfig.isAdmobEnabled() && adMobInterstitial != null) {
            adMobInterstitial.show(BaseActivity.this);
        } else if (adConfig.isFacebookEnabled() && facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
        } else if (!adConfig.getCustomAdsStatus().equals("0")) { // Device App Ads
            if (isNetworkAvailable() && !adConfig.getCustomAdsStatus().equals("0")) {
                final Cursor dbCursor = adConfig.getMoreApps();
                // Counts the listed apps and records the row indexes whose package, column 5, is
                // already installed on the device.
                int appCount = dbCursor.getCount();
                if (appCount > 0) {
                    ArrayList<Integer> installed = new ArrayList<>();
                    dbCursor.moveToFirst();
                    for (int i = 0; i < appCount; i++) {
                        if (isPackageInstalled(dbCursor.getString(5))) {
                            installed.add(i);
                        }
                        dbCursor.moveToNext();
                    }
                    // A dialog is shown only if some app is not installed; with appCount 3 and
                    // installed {1}, pickRandomIndex(installed, 2) returns 0 or 2.
                    if (installed.size() != appCount) {
                        int rand = pickRandomIndex(installed, appCount - 1);
                        dbCursor.moveToPosition(rand);
                        // A full-screen dialog with a close button carries the icon, the name and
                        // the description of the chosen row.
                        final Dialog dialog = new Dialog(BaseActivity.this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                        dialog.setContentView(R.layout.dialog_interstitial_ads);
                        dialog.show();
                        ImageView CrossButton = dialog.findViewById(R.id.CrossButton);
                        CrossButton.setOnClickListener(new DialogDismissClickListener(dialog));
                        ImageView iconView = dialog.findViewById(R.id.NewApps_Image);
                        {
                            // Column 4 holds the icon as Base64 text, the same form getIconBase64
                            // produces, and it is decoded back into a bitmap.
                            byte[] bytearray = Base64.decode(dbCursor.getString(4), Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytearray, 0, bytearray.length);
                            iconView.setImageBitmap(bitmap);
                        }
                        TextView AppName = dialog.findViewById(R.id.Ads_AppName);
                        AppName.setText(dbCursor.getString(2));
                        TextView AppDes = dialog.findViewById(R.id.Ads_App_Des);
                        AppDes.setText(dbCursor.getString(6));
                        RelativeLayout FullScreenAds = dialog.findViewById(R.id.FullScreenAds);
                        // The listener receives the cursor still positioned on the chosen row, so
                        // it is not closed in this branch.
                        FullScreenAds.setOnClickListener(new FullScreenAdClickListener(BaseActivity.this,dbCursor,dialog));
                        // When column 7 equals "5", the dialog is dismissed at once and the store
                        // page opens directly. The market: scheme is tried first, and the
                        // https-less web URL is used if no activity handles it.
                        if(dbCursor.getString(7).equals("5")){
                            dialog.dismiss();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + dbCursor.getString(5))));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + dbCursor.getString(5))));
                            }
                        }
                    } else {
                        dbCursor.close();
                    }
                } else {
                    dbCursor.close();
                }

            }
        } else if (adConfig.isIronSourceEnabled() && IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        } else if (adConfig.isStartAppEnabled() && startAppAd != null && startAppAd.isReady()) {
            startAppAd.showAd();
        } else if (adConfig.isUnityEnabled()) {
            // Unity is the last case and is shown without a readiness check; UnityShowListener
            // receives the outcome.
            UnityShowListener showListener = new UnityShowListener(BaseActivity.this);
            UnityAds.show(BaseActivity.this, placementId, showListener);
        }
    }
    public final void showLoadingDialog() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
    public final boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which becomes
            // false.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    public final String getIconBase64(String imageUrl) {
        try {
            // permitAll lifts StrictMode for the calling thread from here on, so the network read
            // below runs on whatever thread calls this.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            URL url = new URL(imageUrl); //Here pass your url from where you want to get image
            java.io.InputStream iconStream = url.openConnection().getInputStream();
            Bitmap icon = BitmapFactory.decodeStream(iconStream);
            iconStream.close();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality argument, so 100 only satisfies the
            // signature.
            icon.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] byteArray = bos.toByteArray();
            return Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a stream that decodes to a null bitmap, returns this string
        // resource instead.
        return getResources().getString(R.string.android_app_icon_code);
    }
    /**
     * Returns a random index in 0..sizePlus that is not in installed. With appCount 4 and installed
     * {0, 2}, sizePlus is 3. The first draw is from 0..2, and retries draw from 0..3 until 1 or 3
     * comes up. The loop ends only if some index is free.
     */
    public final int pickRandomIndex(ArrayList<Integer> installed, int sizePlus) {
        Random rand = new Random();
        int min = 0;
        // With sizePlus 0 there is one app, and the caller only gets here when installed is empty,
        // so index 0 is free.
        if (sizePlus != min) {
            int i = rand.nextInt(sizePlus);
            // Retry over every index from 0 to sizePlus inclusive
            while (installed.contains(i)) {
                i = rand.nextInt(sizePlus + 1);
            }
            return i;
        } else {
            return 0;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) this.getApplication();
        requestParam = getPackageName();
        // The theme is stored as a style resource ID in text form, by default
        // String.valueOf(R.style.AppTheme_Green), and parseInt turns it back into that ID.
        String theme = app.prefs.getString("APP_THEME", app.defaultTheme) == null ? app.defaultTheme
                : app.prefs.getString("APP_THEME", app.defaultTheme);
        // setTheme is called right after super.onCreate, before any layout that a subclass
        // inflates.
        setTheme(Integer.parseInt(theme));
        helper = new AppHelper();

        // adConfig is opened only after the database download has been recorded; otherwise none of
        // these SDKs are initialized here.
        if (app.isDatabaseDownloaded()) {
            adConfig = DatabaseHelper.getInstance(this);
            adConfig.openDatabase();
            String startAppId = getString(R.string.StartAppAdsID);
            try {
                // A non-empty StartApp ID in the database replaces the one from resources.
                if (adConfig.getStartAppId().length() > 0) {
                    startAppId = adConfig.getStartAppId();
                }
                SQLiteDatabase db = (SQLiteDatabase) adConfig.database;
                String query = "SELECT unity_ads_id FROM ad_unit WHERE ad_id = ?";
                Cursor cursor = db.rawQuery(query, new String[]{"1"});
                cursor.moveToFirst();
                // Unity initialization sits in the try block, so a missing ad_unit row skips Unity
                // while StartApp still starts below.
                UnityAds.initialize(BaseActivity.this, cursor.getString(0), testMode);
                cursor.close();

            } catch (Exception e) {
            }
            StartAppSDK.init(BaseActivity.this, startAppId, false);
            StartAppAd.disableSplash();
            // Turning off the splash and automatic interstitials leaves StartApp ads to
            // showInterstitial alone.
            StartAppAd.disableAutoInterstitial();
            AudienceNetworkAds.initialize(BaseActivity.this);
        }

        // AdMob is initialized on every activity start, whether or not the database exists.
        MobileAds.initialize(BaseActivity.this, initializationStatus -> {
        });

        downloadProgressDialog = new ProgressDialog(BaseActivity.this);
        downloadProgressDialog.setTitle("Downloading Database");
        downloadProgressDialog.setIcon(R.drawable.ic_launcher);
        // The two-argument Html.fromHtml is used from API 24; older versions use the single-argument one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            downloadProgressDialog.setMessage(Html.fromHtml(getString(R.string.db_download_msg), Html.FROM_HTML_MODE_LEGACY));
        } else {
            downloadProgressDialog.setMessage(Html.fromHtml(getString(R.string.db_download_msg)));
        }
        downloadProgressDialog.setIndeterminate(false);
        // With a maximum of 100, progress values are read as percentages on the horizontal bar.
        downloadProgressDialog.setMax(100);
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // None of the dialogs can be cancelled by the user; code must dismiss them.
        downloadProgressDialog.setCancelable(false);

        loadingDialog = new ProgressDialog(BaseActivity.this);
        loadingDialog.setMessage("Please wait...");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);

        fileProgressDialog = new ProgressDialog(this);
        fileProgressDialog.setTitle("File is Loading");
        fileProgressDialog.setIcon(R.drawable.ic_download);
        fileProgressDialog.setMessage(getResources().getString(R.string.file_download_msg));
        fileProgressDialog.setIndeterminate(false);
        fileProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        fileProgressDialog.setCancelable(false);
    }

    @Override
    public void onClick(View view) {
    }
    public final void hideDownloadDialog() {
        // Acts on fileProgressDialog only; downloadProgressDialog is not touched by this pair.
        fileProgressDialog.dismiss();
    }

    public final void showDownloadDialog() {
        fileProgressDialog.show();
    }
}
