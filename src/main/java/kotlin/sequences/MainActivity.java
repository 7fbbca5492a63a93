/*
 * Main screen of a reading app that lists top-level categories from a downloaded SQLite database
 * and mixes native ads into that list. onCreate styles the views from the app's stored settings
 * and counts launches. If the database is present, it opens it, starts a SearchTask and fires
 * network requests whose observers are collected in compositeDisposable; if not, it starts a
 * download. DownloadDatabaseTask fetches and extracts a zip archive, copies favourite flags into
 * the new data and restarts the activity. SearchTask fills the shared listItems, which the
 * adapter, the ad-insertion helpers and the search callbacks all change in place.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Application;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.BundleCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import garteto.AdFragment;
import garteto.AdUnitsObserver;
import garteto.AdmobNativeAdListener;
import garteto.ApiResponse;
import garteto.AppComponent;
import garteto.AppInfo;
import garteto.AppInfoObserver;
import garteto.CancelListener;
import garteto.CategoryItem;
import garteto.ComponentHolder;
import garteto.ConfigResponse;
import garteto.DatabaseHelper;
import garteto.DialogDismissClickListener;
import garteto.FavoriteDatabase;
import garteto.FbAdsManagerListener;
import garteto.FbNativeAdListener;
import garteto.MainListAdapter;
import garteto.MoreAppItem;
import garteto.MoreAppsObserver;
import garteto.ReviewFlowListener;
import garteto.ReviewInfoListener;
import garteto.StartAppButtonListener;
import garteto.StartupHelper;
import garteto.StringUtils;
import garteto.ZipArchive;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * The activity itself is passed to MainListAdapter as the context and as both the item-click and
 * ad-item listener. It also receives drawer selections, search-text changes, and the clicks of the
 * view-type, more-apps and download views through onClick.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, MainListAdapter.ItemClickListener, SearchView.OnQueryTextListener, MainListAdapter.AdItemListener {
    public static final int defaultCode = 0;

    public DrawerLayout drawerLayout;
    public RecyclerView recyclerView;
    public Button downloadButton;
    public DatabaseHelper databaseHelper;
    public FavoriteDatabase favoriteDatabase;
    /**
     * Set by DownloadDatabaseTask to the zip path inside the databases directory. A file left
     * there by an interrupted run makes the next download resume instead of starting over.
     */
    public File databaseFile;
    public MainListAdapter listAdapter;
    /**
     * Debounce timer for search input. Each keystroke cancels the pending timer and starts a new
     * one, so only the last change within a second runs a search.
     */
    public CountDownTimer searchTimer;
    public AppComponent appComponent;
    public FragmentTransaction fragmentTransaction;
    /**
     * Read from the database in onCreate. loadAdmobAds uses it to build the AdLoader.
     */
    public String admobUnitId;
    public AdLoader adLoader;
    public NativeAdsManager facebookAdsManager;
    public String facebookPlacementId;
    public SearchView searchView;
    /**
     * The update and delete dialogs check this task before touching the database. While it is
     * unfinished, they cancel it and show an error instead of clearing anything.
     */
    public SaveMoreAppsTask backgroundTask;
    public Button atoZButton;
    public TextView searchResultsView;
    public ReviewInfo reviewInfo;
    public ReviewManager reviewManager;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Number of onCreate runs since the last reset, kept under the key "counter" in the "counter"
     * preferences file. It drops back to 0 once it passes 15.
     */
    public int launchCounter;
    /**
     * Reassigned on every showExitDialog call to the promotion layout of the newly inflated dialog
     * view.
     */
    public LinearLayout ownNativeAdsLayout;
    public StartAppNativeAd startAppNativeAd;
    /**
     * Null until StartApp reports a received ad. The exit dialog reads it inside a try block, so a
     * null value only hides the StartApp template.
     */
    public ArrayList<NativeAdDetails> startAppAds;

    /**
     * Resolved through getDatabasePath, so the archive sits in the same directory as database.db.
     * deleteDatabase removes it by this name after extraction.
     */
    public final String databaseZipName = "database.zip";
    /**
     * Mixed list of CategoryItem rows and native ad objects. The adapter is built on this same
     * list, so inserting ads and calling notifyDataSetChanged is enough to show them.
     */
    public final ArrayList<Object> listItems = new ArrayList<>();
    /**
     * Lower-cased search term. An empty string makes SearchTask load every category instead of
     * filtering. The task reads it on a background thread.
     */
    public String searchQuery = "";
    /**
     * more_apps rows rebuilt after every non-search SearchTask run, then copied into the adapter's
     * own items list.
     */
    public final ArrayList<MoreAppItem> storedMoreApps = new ArrayList<>();
    /**
     * Holds every network observer subscribed here. onDestroy clears it, so no result is delivered
     * to a destroyed activity.
     */
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    public int adSlotIndex = 0;
    /**
     * Untyped list whose elements are cast to the AdMob NativeAd type wherever they are read.
     * loadAdmobAds empties it before each new request.
     */
    public final ArrayList admobAds = new ArrayList<>();
    /**
     * Emptied in SearchTask before each Facebook load. The exit dialog only ever uses the element
     * at index 0.
     */
    public final ArrayList<NativeAd> facebookAds = new ArrayList<>();
    /**
     * "FB", "ADMOB" or empty. It selects which ad network the list and the exit dialog use; when
     * it is empty, no ads are inserted into the list.
     */
    public String adProvider = "";
    /**
     * "1" once a search has inserted ads into the list. While it is "1", the exit dialog hides the
     * promoted-app layout and shows the plain exit text.
     */
    public String searchActive = "0";
    /**
     * The StartApp ad currently bound to the exit dialog's template, taken from index 0 of
     * startAppAds.
     */
    public NativeAdDetails currentStartAppAd = null;

    /**
     * Builds a confirmation dialog from dialog_db_update. Yes goes to DbUpdateConfirmListener,
     * which receives the activity and the dialog; No only dismisses the dialog.
     */
    public static void showUpdateDialog(MainActivity activity) {
        View dialogView = LayoutInflater.from(activity).inflate(da.ebook.hadith.R.layout.dialog_db_update, null, false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(dialogView);

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // Calling setCancelable after show still takes effect. The back key and outside taps
        // cannot close the dialog, so only its buttons can.
        alertDialog.setCancelable(false);

        ((Button) dialogView.findViewById(da.ebook.hadith.R.id.BtnYes)).setOnClickListener(new DbUpdateConfirmListener(activity, alertDialog));

        ((Button) dialogView.findViewById(da.ebook.hadith.R.id.BtnNo)).setOnClickListener(new DialogDismissClickListener(alertDialog));
    }

    /**
     * Non-cancelable notice shown whenever a network action is attempted offline. It offers the
     * system settings screen or dismissal of the dialog.
     */
    public final void showNoInternetDialog() {
        View dialogView = LayoutInflater.from(this).inflate(da.ebook.hadith.R.layout.dialog_no_internet_, null, false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        TextView appNameTextView = dialogView.findViewById(da.ebook.hadith.R.id.Database_AppName);
        appNameTextView.setText(Html.fromHtml("<b><u>" + getString(da.ebook.hadith.R.string.app_name) + "</b></u>"));
        TextView updateMsgTextView = dialogView.findViewById(da.ebook.hadith.R.id.Starting_Notice);
        updateMsgTextView.setText(Html.fromHtml(getResources().getString(da.ebook.hadith.R.string.noInternetMsg)));

        // The settings button leaves the dialog open, so the user comes back to it after changing
        // the connection.
        Button openInternet = dialogView.findViewById(da.ebook.hadith.R.id.Open_Internet);
        openInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                MainActivity.this.startActivity(intent);
            }
        });

        ((Button) dialogView.findViewById(da.ebook.hadith.R.id.Close_App)).setOnClickListener(new DialogDismissClickListener(alertDialog));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void showUpdateDatabaseDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Update Database");
        builder.setIcon(getDrawable(da.ebook.hadith.R.drawable.ic_launcher));

        builder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        MainActivity activity = MainActivity.this;
                        // Network is checked first. With no connection, the toast and the offline
                        // dialog appear and the database is left untouched.
                        if (activity.isNetworkAvailable()) {
                            // When the database is not marked as downloaded, YES does nothing
                            // except dismiss the dialog.
                            if (activity.app.isDatabaseDownloaded()) {
                                AsyncTask task = activity.backgroundTask;
                                // A SaveMoreAppsTask that is still pending or running writes to
                                // the database, so it is cancelled and this attempt is abandoned
                                // rather than clearing data underneath it.
                                if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                                    activity.backgroundTask.cancel(true);
                                    Toast.makeText(activity.app, "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Order matters. Rows leave the screen, the helper clears its
                                    // data, the file is deleted, and the flag is reset before the
                                    // download starts. A failed download therefore leaves the app
                                    // in the not-downloaded state, and the next onCreate downloads
                                    // again.
                                    activity.recyclerView.removeAllViews();
                                    activity.databaseHelper.clearDatabase();
                                    activity.deleteDatabase("database.db");
                                    activity.app.setDatabaseDownloaded(false);
                                    activity.downloadDatabase("UPDATE");
                                }
                            }
                        } else {
                            Toast.makeText(activity.app, "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
                            activity.showNoInternetDialog();
                        }
                        // Runs on every path, including the offline one and the case where nothing
                        // was done.
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("CANCEL", new CancelListener());

        builder.setMessage(getString(da.ebook.hadith.R.string.update_database_msg));
        builder.show();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void showDeleteDatabaseDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Delete Database");
        builder.setIcon(getResources().getDrawable(da.ebook.hadith.R.drawable.ic_launcher));
        builder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        MainActivity activity = MainActivity.this;
                        if (activity.isNetworkAvailable()) {
                            if (activity.app.isDatabaseDownloaded()) {
                                AsyncTask task = activity.backgroundTask;
                                if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                                    activity.backgroundTask.cancel(true);
                                    Toast.makeText(activity.app, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                                } else {
                                    activity.recyclerView.removeAllViews();
                                    activity.databaseHelper.clearDatabase();
                                    activity.deleteDatabase("database.db");
                                    Toast.makeText(activity.app, "Database deleted", Toast.LENGTH_SHORT).show();
                                    activity.app.setDatabaseDownloaded(false);
                                    activity.downloadDatabase("DOWNLOAD");
                                }
                            }
                        } else {
                            Toast.makeText(activity.app, "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
                            activity.showNoInternetDialog();
                        }
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("CANCEL",
                new CancelListener());

        // Html.fromHtml with a flags argument exists only from API 24. Older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMessage(Html.fromHtml(getString(da.ebook.hadith.R.string.database_delete_msg), Html.FROM_HTML_MODE_LEGACY));
        } else {
            builder.setMessage(Html.fromHtml(getString(da.ebook.hadith.R.string.database_delete_msg)));
        }

        builder.show();
    }

    /**
     * Deletes depth-first, so every child of a directory is removed before the directory itself.
     * For a directory holding files a and b, a and b go first, then the directory. The first
     * failed delete stops the walk and returns false, leaving the remaining entries. A null
     * argument, or a path that is neither a file nor a directory, returns false.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
            return file.delete();
        } else if (file != null && file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Builds and shows the non-cancelable exit dialog. The ad and promotion sections are filled
     * only when the database is downloaded. First a native ad is placed: Facebook for "FB"; AdMob
     * for "ADMOB" when one is loaded, otherwise Facebook. Then, depending on the more-apps flag,
     * either a promoted app from more_apps or a StartApp ad is bound. Yes finishes the activity
     * and deletes the cache directory, Rate opens the store page, No dismisses.
     */
    public final void showExitDialog() {
        View dialogView = LayoutInflater.from(this).inflate(da.ebook.hadith.R.layout.dialog_exit, null, false);
        // Looked up from this dialog's own view, because each call inflates a new layout.
        ownNativeAdsLayout = dialogView.findViewById(da.ebook.hadith.R.id.OwnNativeAds);
        final TextView exitNormalTextView = dialogView.findViewById(da.ebook.hadith.R.id.ExitConfirm);
        if (app.isDatabaseDownloaded()) {
            if (adProvider.equals("FB")) {
                addFacebookNativeAd(dialogView);
            } else if (adProvider.equals("ADMOB")) {
                // Only the first loaded AdMob ad is used. Its text message is hidden and the ad
                // placeholder shown in its place.
                if (admobAds.size() > 0) {
                    RelativeLayout textDialogLayout = dialogView.findViewById(da.ebook.hadith.R.id.msg);
                    textDialogLayout.setVisibility(View.GONE);
                    FrameLayout frameLayout = dialogView.findViewById(da.ebook.hadith.R.id.fl_adplaceholder);
                    frameLayout.setVisibility(View.VISIBLE);
                    // Inflated without a parent and then added, after any earlier child of the
                    // placeholder is removed.
                    @SuppressLint("InflateParams") NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(da.ebook.hadith.R.layout.ad_unified_for_dialog, null);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);

                    // The asset views are registered with the NativeAdView before setNativeAd, so
                    // the SDK knows which views belong to the ad when it is attached.
                    adView.setMediaView(adView.findViewById(da.ebook.hadith.R.id.ad_media));
                    adView.setHeadlineView(adView.findViewById(da.ebook.hadith.R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(da.ebook.hadith.R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(da.ebook.hadith.R.id.ad_call_to_action));
                    adView.setIconView(adView.findViewById(da.ebook.hadith.R.id.ad_app_icon));
                    adView.setPriceView(adView.findViewById(da.ebook.hadith.R.id.ad_price));
                    adView.setStarRatingView(adView.findViewById(da.ebook.hadith.R.id.ad_stars));
                    adView.setStoreView(adView.findViewById(da.ebook.hadith.R.id.ad_store));
                    adView.setAdvertiserView(adView.findViewById(da.ebook.hadith.R.id.ad_advertiser));

                    ((TextView) adView.getHeadlineView()).setText(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getHeadline());

                    adView.getMediaView().setMediaContent(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getMediaContent());
                    // A missing asset hides its view. Body, star rating and advertiser use
                    // INVISIBLE and keep their space in the layout; call-to-action, icon, price
                    // and store use GONE and collapse.
                    if (((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getBody() == null) {
                        adView.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getBodyView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getBodyView()).setText(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getBody());
                    }

                    if (((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getCallToAction() == null) {
                        adView.getCallToActionView().setVisibility(View.GONE);
                    } else {
                        adView.getCallToActionView().setVisibility(View.VISIBLE);
                        ((Button) adView.getCallToActionView()).setText(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getCallToAction());
                    }
                    if (((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getIcon() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }

                    if (((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getPrice() == null) {
                        adView.getPriceView().setVisibility(View.GONE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getPrice());
                    }

                    if (((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getStore() == null) {
                        adView.getStoreView().setVisibility(View.GONE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getStore());
                    }

                    if (((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getStarRating() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView()).setRating(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getStarRating().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }

                    if (((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getAdvertiser() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getAdvertiser());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }

                    // The ad is attached only after every asset view has been filled.
                    adView.setNativeAd((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0));
                    VideoController mediaController = ((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getMediaContent().getVideoController();

                    // Video lifecycle callbacks are registered only when the media has video
                    // content. The callback object overrides nothing.
                    if (mediaController.hasVideoContent()) {
                        mediaController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {});
                    }
                } else {
                    addFacebookNativeAd(dialogView);
                }
            }

            // A more-apps flag other than "0" shows a promoted app from the more_apps table. "0"
            // switches to the StartApp native ad instead.
            if (!databaseHelper.getMoreAppsFlag().equals("0")) {
                // This cursor stays open and is read again by the click listener below, so its
                // position must stay on the chosen row.
                final Cursor newApps = databaseHelper.getMoreApps();
                int dataCount = newApps.getCount();
                if (dataCount > 0) {
                    ArrayList<Integer> ecArray = new ArrayList<>();
                    newApps.moveToFirst();
                    for (int i = 0; i < dataCount; i++) {
                        // Rows for which isPackageInstalled(column 5) is true are collected by position. If every
                        // row is collected, no promotion is shown.
                        if (isPackageInstalled(newApps.getString(5))) {
                            ecArray.add(i);
                        }
                        newApps.moveToNext();
                    }
                    // The promotion appears only when at least one row is not in ecArray. With
                    // four rows where rows 0 and 2 are collected, pickRandomIndex receives [0, 2]
                    // and 3, and the cursor moves to the position it returns.
                    if (ecArray.size() != dataCount) {
                        newApps.moveToPosition(pickRandomIndex(ecArray, dataCount - 1));

                        // After a search has inserted ads, the plain exit text is shown instead of
                        // the promotion.
                        if (searchActive.equals("0")) {
                            ownNativeAdsLayout.setVisibility(View.VISIBLE);
                            exitNormalTextView.setVisibility(View.GONE);
                        } else {
                            ownNativeAdsLayout.setVisibility(View.GONE);
                            exitNormalTextView.setVisibility(View.VISIBLE);
                        }

                        ImageView newAppsImageView = dialogView.findViewById(da.ebook.hadith.R.id.NewApps_Image);
                        // Column 4 holds a Base64 image that is decoded to a bitmap for the
                        // promotion icon. Column 2 supplies the title and column 6 the
                        // description.
                        byte[] imageByteArray = Base64.decode(newApps.getString(4), Base64.DEFAULT);
                        newAppsImageView.setImageBitmap(BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length));

                        TextView newAppsTitleTextView = dialogView.findViewById(da.ebook.hadith.R.id.Ads_AppName);
                        newAppsTitleTextView.setText(newApps.getString(2));
                        TextView newAppsDesTextView = dialogView.findViewById(da.ebook.hadith.R.id.Ads_App_Des);
                        newAppsDesTextView.setText(newApps.getString(6));

                        // The target is read from the cursor at click time. Column 7 selects the
                        // kind of link and column 5 supplies the package name, page address or
                        // Facebook path.
                        ownNativeAdsLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                MainActivity activity = MainActivity.this;
                                if (newApps.getString(7).equals("1")) {
                                    try {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + activity.databaseHelper.getPublisherName())));
                                    } catch (ActivityNotFoundException exception) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=" + activity.databaseHelper.getPublisherName())));
                                    }
                                } else if (newApps.getString(7).equals("2")) {
                                    try {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + newApps.getString(5))));
                                    } catch (ActivityNotFoundException exception) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + newApps.getString(5))));
                                    }
                                } else if (newApps.getString(7).equals("3")) {
                                    // The toolbar colour, title and URL-bar hiding set on
                                    // intentBuilder are what the Chrome launch below uses.
                                    CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                                    intentBuilder.setToolbarColor(ContextCompat.getColor(activity.getApplication(), da.ebook.hadith.R.color.colorPrimaryDarkGreen));
                                    intentBuilder.setShowTitle(true);
                                    // A separate tab intent is assembled here and only given the page address
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    CustomTabColorSchemeParams.Builder colorBuilder = new CustomTabColorSchemeParams.Builder();
                                    // A freshly created intent carries no extras, so a session
                                    // entry with a null binder is added to it here.
                                    if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                                        Bundle sessionBundle = new Bundle();
                                        BundleCompat.putBinder(sessionBundle, "android.support.customtabs.extra.SESSION", null);
                                        intent.putExtras(sessionBundle);
                                    }
                                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                                    // colorBundle receives a toolbar colour only when the built
                                    // colour parameters carry one.
                                    Integer toolbarColor = colorBuilder.build().toolbarColor;
                                    Bundle colorBundle = new Bundle();
                                    if (toolbarColor != null) {
                                        colorBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
                                    }
                                    intent.putExtras(colorBundle);
                                    intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                                    Uri pageUri = Uri.parse(newApps.getString(5));
                                    intent.setData(pageUri);
                                    intentBuilder.enableUrlBarHiding();
                                    CustomTabsIntent customTabsIntent = intentBuilder.build();
                                    // A custom tab is used only when isPackageInstalled("com.android.chrome") is
                                    // true. Otherwise the page goes to any app that handles
                                    // ACTION_VIEW.
                                    if (activity.isPackageInstalled("com.android.chrome")) {
                                        customTabsIntent.intent.setPackage("com.android.chrome");
                                        customTabsIntent.launchUrl(activity, Uri.parse(newApps.getString(5)));
                                    } else {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newApps.getString(5))));
                                    }
                                } else if (newApps.getString(7).equals("4")) {
                                    try {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://" + newApps.getString(5))));
                                    } catch (Exception exception) {
                                        Toast.makeText(activity.getApplication(), "Facebook App not Found.", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (newApps.getString(7).equals("5")) {
                                    try {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + newApps.getString(5))));
                                    } catch (ActivityNotFoundException exception) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + newApps.getString(5))));
                                    }
                                }
                            }
                        });
                    }
                }
            } else {
                // The whole StartApp section is wrapped in a try block whose failures are ignored,
                // so the dialog still opens when any part of it throws.
                try {
                    if (databaseHelper.isStartAppEnabled()) {
                        View nativeAdLayout = dialogView.findViewById(da.ebook.hadith.R.id.startapp_native_template);
                        ImageView iconImageView = dialogView.findViewById(da.ebook.hadith.R.id.startapp_native_image);
                        ImageView secondaryImageView = dialogView.findViewById(da.ebook.hadith.R.id.startapp_native_secondary_image);
                        TextView titleTextView = dialogView.findViewById(da.ebook.hadith.R.id.startapp_native_title);
                        TextView descriptionTextView = dialogView.findViewById(da.ebook.hadith.R.id.startapp_native_description);
                        Button callToActionButton = dialogView.findViewById(da.ebook.hadith.R.id.startapp_native_button);
                        // StartAppButtonListener is given the template view, so the button is tied
                        // to the same view the ad registers for clicks.
                        callToActionButton.setOnClickListener(new StartAppButtonListener(nativeAdLayout));

                        try {
                            // If no ad has arrived, startAppAds is still null. The inner catch
                            // then hides the template, and the plain exit text stays visible.
                            if (startAppAds.size() > 0) {
                                currentStartAppAd = startAppAds.get(0);

                                if (currentStartAppAd != null) {
                                    iconImageView.setImageBitmap(currentStartAppAd.getImageBitmap());
                                    secondaryImageView.setImageBitmap(currentStartAppAd.getSecondaryImageBitmap());
                                    titleTextView.setText(currentStartAppAd.getTitle());
                                    descriptionTextView.setText(currentStartAppAd.getDescription());
                                    // The button reads "Install" when the ad promotes an app and
                                    // "Open" otherwise.
                                    callToActionButton.setText(currentStartAppAd.isApp() ? "Install" : "Open");
                                    // Registering the template lets the StartApp SDK record
                                    // impressions and handle clicks on it.
                                    currentStartAppAd.registerViewForInteraction(nativeAdLayout);
                                }

                                nativeAdLayout.setVisibility(View.VISIBLE);
                                exitNormalTextView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            nativeAdLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        // The dialog is created only after all content is bound to dialogView.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        ((Button) dialogView.findViewById(da.ebook.hadith.R.id.BtnYes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The dialog is dismissed before finish. The cache directory, including the
                // directory itself, is then removed with deleteRecursively, and any exception is
                // ignored.
                alertDialog.dismiss();
                MainActivity activity = MainActivity.this;
                activity.finish();
                Context applicationContext = activity.getApplicationContext();
                int code = MainActivity.defaultCode;
                try {
                    MainActivity.deleteRecursively(applicationContext.getCacheDir());
                } catch (Exception ignored) {
                }
            }
        });

        ((Button) dialogView.findViewById(da.ebook.hadith.R.id.BtnRate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Context context = MainActivity.this;
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException exception) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                alertDialog.dismiss();
            }
        });

        ((Button) dialogView.findViewById(da.ebook.hadith.R.id.BtnNo)).setOnClickListener(new DialogDismissClickListener(alertDialog));
    }

    /**
     * Sets up the UI in a fixed order. The views need the app's stored colours and view type;
     * appComponent must be set before any network call or downloadDatabase uses it. The data path
     * then splits on whether the database has been downloaded.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The translucent status bar flag is set on the window before super.onCreate and
        // setContentView.
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        super.onCreate(savedInstanceState);
        setContentView(da.ebook.hadith.R.layout.activity_main);

        LinearLayout mainLayout = findViewById(da.ebook.hadith.R.id.llView);
        // The stored colour settings are numeric strings. They are parsed to integers and resolved
        // through getColor as colour resource ids, and a non-numeric value throws
        // NumberFormatException.
        mainLayout.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getBgColor())));

        prefs = getSharedPreferences("counter", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Each launch increments and stores the count. With 15 stored, this launch writes 16,
        // which passes the check below.
        launchCounter = prefs.getInt("counter", 0) + 1;
        prefsEditor.putInt("counter", launchCounter);
        prefsEditor.apply();

        // Past 15 launches, a review flow is launched only if reviewInfo is already set. The
        // counter is then reset to 0, and a new ReviewInfo is requested, whose result goes to
        // ReviewInfoListener.
        if (launchCounter > 15) {
            ReviewInfo info = reviewInfo;
            if (info != null) {
                reviewManager.launchReviewFlow(this, info).addOnCompleteListener(new ReviewFlowListener(this));
            }
            prefsEditor.putInt("counter", 0);
            prefsEditor.apply();

            Context applicationContext = getApplicationContext();
            // Falls back to the activity when no application context is returned.
            Context context = applicationContext == null ? this : applicationContext;
            reviewManager = ReviewManagerFactory.create(context);
            reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewInfoListener(this));
        }

        Toolbar toolbar = findViewById(da.ebook.hadith.R.id.toolbar);
        toolbar.setTitle(da.ebook.hadith.R.string.app_name);
        setSupportActionBar(toolbar);

        LinearLayout functionLayout = findViewById(da.ebook.hadith.R.id.Function_Layout);
        functionLayout.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getBgColor())));
        atoZButton = findViewById(da.ebook.hadith.R.id.AtoZ_Data);
        atoZButton.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getBgColor())));
        atoZButton.setTextColor(getResources().getColor(Integer.parseInt(app.getTextColor())));
        atoZButton.setTextSize(app.getFontSize());

        searchResultsView = findViewById(da.ebook.hadith.R.id.Search_Results);
        searchResultsView.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getBgColor())));
        StringUtils.applyTextColor(app, getResources(), searchResultsView);
        searchResultsView.setTextSize(app.getFontSize());

        View allAppsDivider = findViewById(da.ebook.hadith.R.id.all_divider);
        allAppsDivider.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getTextColor())));

        ImageView socialMediaImageView = findViewById(da.ebook.hadith.R.id.FB_Like);
        socialMediaImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String pageUrl;
                if (app.isDatabaseDownloaded()) {
                    pageUrl = "fb://" + databaseHelper.getFacebookPageId();
                } else {
                    pageUrl = "fb://page/000000000000000";
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));
                } catch (Exception exception) {
                    Toast.makeText(app, "Facebook App not Found.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        StartupHelper startupHelper = new StartupHelper(this);
        startupHelper.initialize();
        getApplicationContext();
        // Must be set here because downloadDatabase, called later in this method or from the
        // download button, subscribes through appComponent.
        appComponent = (AppComponent) ComponentHolder.getInstance().getAppComponent();

        drawerLayout = findViewById(da.ebook.hadith.R.id.drawer_layout);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, da.ebook.hadith.R.string.navigation_drawer_open, da.ebook.hadith.R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        NavigationView navigationView = findViewById(da.ebook.hadith.R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list shows the menu icons in their own colours.
        navigationView.setItemIconTintList(null);
        LinearLayout navHeaderLayout = navigationView.getHeaderView(0).findViewById(da.ebook.hadith.R.id.llNavHeader);
        navHeaderLayout.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getPrimaryColor())));

        recyclerView = findViewById(da.ebook.hadith.R.id.reView);

        // "LIST" gives a vertical list. Any other value gives a two-column grid and repaints the
        // main background in the primary colour.
        if (app.getItemViewType().equals("LIST")) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        } else {
            mainLayout.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getPrimaryColor())));
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }

        ImageView changeViewTypeImageView = findViewById(da.ebook.hadith.R.id.changeView);
        // All three views route their clicks to this activity's onClick.
        changeViewTypeImageView.setOnClickListener(this);

        ImageView moreAppsImageView = findViewById(da.ebook.hadith.R.id.moreApps);
        moreAppsImageView.setOnClickListener(this);

        downloadButton = findViewById(da.ebook.hadith.R.id.downloadDatabaseBtn);
        downloadButton.setOnClickListener(this);

        // The favourites database is opened whether or not the main database exists, because
        // DownloadDatabaseTask reads it to restore favourite flags.
        favoriteDatabase = FavoriteDatabase.getInstance(this);
        favoriteDatabase.openDatabase();

        if (app.isDatabaseDownloaded()) {
            databaseHelper = DatabaseHelper.getInstance(this);
            databaseHelper.openDatabase();

            // Reads column extra_3 of the ad_unit row whose ad_id is "1" and shows it as a long
            // toast unless it is "0". The cursor is moved to its first row without checking the
            // count, so the table must hold that row.
            Cursor adUnitCursor = ((SQLiteDatabase) databaseHelper.database)
                    .rawQuery("SELECT extra_3 FROM ad_unit WHERE ad_id = ?", new String[]{"1"});
            adUnitCursor.moveToFirst();
            // Any value other than "0" is a notice, shown as it is stored.
            if (!adUnitCursor.getString(0).equals("0")) {
                Application application = getApplication();
                getApplication();
                Toast.makeText(application, adUnitCursor.getString(0), Toast.LENGTH_LONG).show();
            }

            // An empty action and an empty searchQuery load every category and let onPostExecute
            // start ad loading.
            new SearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            admobUnitId = databaseHelper.getAdmobNativeId();
            facebookPlacementId = databaseHelper.getFacebookNativeId();

            // Each request runs on Schedulers.io() and is wrapped with the UI scheduler. Every
            // observer goes into compositeDisposable, which onDestroy clears.
            if (isNetworkAvailable()) {
                // Four requests are sent — app config, more apps, ad units and app info — each
                // handled by its own observer class that receives this activity.
                Single<ConfigResponse> configRequest = appComponent.getAppConfig(requestParam);
                Scheduler ioScheduler = Schedulers.io();
                Single configResult = configRequest.subscribeOn(ioScheduler);
                Scheduler configScheduler = AndroidSchedulers.mainThread();
                Single configWrapper = new SingleObserveOn<>(configResult, configScheduler);
                AppConfigObserver configObserver = new AppConfigObserver(this);
                configWrapper.subscribe(configObserver);
                CompositeDisposable disposables = compositeDisposable;
                disposables.add(configObserver);

                Single moreAppsResult = appComponent.getMoreApps(requestParam).subscribeOn(ioScheduler);
                Scheduler moreAppsScheduler = AndroidSchedulers.mainThread();
                Single moreAppsWrapper = new SingleObserveOn<>(moreAppsResult, moreAppsScheduler);
                MoreAppsObserver moreAppsObserver = new MoreAppsObserver(this);
                moreAppsWrapper.subscribe(moreAppsObserver);
                disposables.add(moreAppsObserver);

                Single adUnitsResult = appComponent.getAdUnits(requestParam).subscribeOn(ioScheduler);
                Scheduler adUnitsScheduler = AndroidSchedulers.mainThread();
                Single adUnitsWrapper = new SingleObserveOn<>(adUnitsResult, adUnitsScheduler);
                AdUnitsObserver adUnitsObserver = new AdUnitsObserver(this);
                adUnitsWrapper.subscribe(adUnitsObserver);
                disposables.add(adUnitsObserver);

                getPackageManager();

                Single categoryResult = appComponent.getAppInfo(requestParam).subscribeOn(ioScheduler);
                Scheduler categoryScheduler = AndroidSchedulers.mainThread();
                Single categoryWrapper = new SingleObserveOn<>(categoryResult, categoryScheduler);
                AppInfoObserver databaseInfoObserver = new AppInfoObserver(this);
                categoryWrapper.subscribe(databaseInfoObserver);
                disposables.add(databaseInfoObserver);

                ((LinearLayout) findViewById(da.ebook.hadith.R.id.adViewLayout)).removeAllViews();
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(da.ebook.hadith.R.id.adViewLayout, new AdFragment(), null);
                fragmentTransaction.commit();
                loadAds();
                loadStartAppAds();

                LinearLayout breakingLayout = findViewById(da.ebook.hadith.R.id.BreakingLayout);
                TextView breakingTextView = findViewById(da.ebook.hadith.R.id.BreakingText);
                try {
                    // Breaking news appears only when the stored text is longer than five
                    // characters. The marquee needs single-line mode and a selected view to
                    // scroll, and -1 repeats it forever; any exception leaves the layout as
                    // declared.
                    if (databaseHelper.getBreakingNews().length() > 5) {
                        breakingLayout.setVisibility(View.VISIBLE);
                        breakingTextView.setText(Html.fromHtml(databaseHelper.getBreakingNews()));
                        breakingTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        breakingTextView.setMarqueeRepeatLimit(-1);
                        breakingTextView.setSelected(true);
                        breakingTextView.setSingleLine(true);
                    } else {
                        breakingLayout.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                }
            }

            fallbackAdId = databaseHelper.getFacebookInterstitialId();
            // Facebook takes priority over AdMob; with neither enabled, adProvider stays empty.
            // SearchTask was started above, but its onPostExecute runs on the main thread only
            // after onCreate returns, so it sees the provider chosen here.
            if (databaseHelper.isFacebookEnabled()) {
                adProvider = "FB";
            } else if (databaseHelper.isAdmobEnabled()) {
                adProvider = "ADMOB";
            }
        } else {
            // Without a database, the download starts at once when online. When offline, the
            // download button is shown so the user can retry.
            if (isNetworkAvailable()) {
                downloadDatabase("DOWNLOAD");
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                Toast.makeText(app, "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
                showNoInternetDialog();
            }
        }
    }

    /**
     * Clears the previous AdMob ads and issues one native-ad request. Each loaded ad is handed to
     * AdmobNativeAdListener.
     */
    public static void loadAdmobAds(MainActivity activity) {
        int adCount = activity.listItems.size() / 6;

        activity.admobAds.clear();
        new AdLoader.Builder(activity, activity.admobUnitId);

        activity.adLoader = new AdLoader.Builder(activity, activity.admobUnitId)
                .forNativeAd(new AdmobNativeAdListener(activity)).build();

        activity.adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * When StartApp is enabled, requests one native ad with automatic bitmap download. A failure
     * calls this method again; a success stores the SDK's ad list in startAppAds. Exceptions are
     * swallowed.
     */
    public final void loadStartAppAds() {
        try {
            if (databaseHelper.isStartAppEnabled()) {
                startAppNativeAd = new StartAppNativeAd(this);
                NativeAdPreferences nativeAdPreferences = new NativeAdPreferences()
                        .setAdsNumber(1)
                        .setAutoBitmapDownload(true)
                        .setPrimaryImageSize(4)
                        .setSecondaryImageSize(1);
                AdEventListener adEventListener = new AdEventListener() {
                    @Override
                    public final void onFailedToReceiveAd(Ad ad) {
                        int code = MainActivity.defaultCode;
                        MainActivity.this.loadStartAppAds();
                    }

                    @Override
                    public final void onReceiveAd(Ad ad) {
                        MainActivity activity = MainActivity.this;
                        activity.startAppAds = activity.startAppNativeAd.getNativeAds();
                    }
                };
                startAppNativeAd.loadAd(nativeAdPreferences, adEventListener);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Debounces search input. Typing "a" then "b" within a second cancels the first timer, and
     * only "ab" is searched, one second after the last keystroke. An empty query or a missing
     * database does nothing. The method returns true in every case.
     */
    @Override
    public final boolean onQueryTextChange(final String query) {
        if (app.isDatabaseDownloaded() && !query.equals("")) {
            CountDownTimer timer = searchTimer;
            if (timer != null) {
                timer.cancel();
            }

            searchTimer = new CountDownTimer(1000L, 1000L) {
                @Override
                public final void onTick(long millisUntilFinished) {
                }

                @Override
                public final void onFinish() {
                    // Each timer captures its own query. The value is lower-cased because the SQL
                    // compares it with LOWER() of the columns.
                    searchQuery = query.toLowerCase();

                    recyclerView.removeAllViews();
                    listItems.clear();
                    MainListAdapter adapter = listAdapter;
                    // The adapter's items list is emptied along with listItems before the search
                    // runs.
                    adapter.items.clear();
                    adapter.notifyDataSetChanged();

                    // During a search, the A–Z button is hidden and the results label is shown.
                    // Closing the search view reverses this.
                    atoZButton.setVisibility(View.GONE);
                    searchResultsView.setVisibility(View.VISIBLE);

                    SearchTask searchTask = new SearchTask();
                    // The "SEARCH" action makes onPostExecute insert ads that are already loaded
                    // instead of loading new ones, and skips rebuilding the more-apps list.
                    searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "SEARCH");
                }
            };
            searchTimer.start();
        }
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return true;
    }

    /**
     * Inflates the menu and wires the search view to this activity. When the search view leaves
     * the window, the search is reset and the full list reloaded.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(da.ebook.hadith.R.menu.main_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchMenuItem =
                menu.findItem(da.ebook.hadith.R.id.action_search);
        searchView =
                (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        // The search view starts as an icon and expands only when tapped.
        searchView.setIconifiedByDefault(true);

        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public final void onViewAttachedToWindow(View view) {
            }

            @Override
            public final void onViewDetachedFromWindow(View view) {
                // Leaving the window happens when the search view collapses. The query is cleared,
                // the A–Z button returns, and a non-search SearchTask reloads every category.
                if (app.isDatabaseDownloaded()) {
                    searchQuery = "";

                    recyclerView.removeAllViews();
                    listItems.clear();

                    atoZButton.setVisibility(View.VISIBLE);
                    searchResultsView.setVisibility(View.GONE);

                    SearchTask searchTask = new SearchTask();
                    searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                }
            }
        });

        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // clear disposes every observer but leaves the container usable.
        compositeDisposable.clear();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == da.ebook.hadith.R.id.action_update_database) {
            if (isNetworkAvailable()) {
                showUpdateDatabaseDialog();
            } else {
                showNoInternetDialog();
            }
        } else if (item.getItemId() == da.ebook.hadith.R.id.action_setting) {
            if (app.isDatabaseDownloaded()) {
                startActivity(new Intent(this, SettingActivity.class));
            }
        } else if (item.getItemId() == da.ebook.hadith.R.id.delte_database) {
            showDeleteDatabaseDialog();
        } else if (item.getItemId() == da.ebook.hadith.R.id.favorite_menu) {
            if (app.isDatabaseDownloaded()) {
                startActivity(new Intent(this, FavoriteActivity.class));
            } else {
                Toast.makeText(app, getString(da.ebook.hadith.R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == da.ebook.hadith.R.id.about_apps) {
            if (app.isDatabaseDownloaded()) {
                startActivity(new Intent(this, AboutAppsActivity.class));
            } else {
                Toast.makeText(app, getString(da.ebook.hadith.R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        drawerLayout.closeDrawers();

        switch (menuItem.getItemId()) {
            case da.ebook.hadith.R.id.share_apps:
                // Shares the app name and its store link as plain text through a system chooser.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "App Name : " + getString(da.ebook.hadith.R.string.app_name) + "\n" +
                        "App Download Link :\n" +
                        "https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                intent = Intent.createChooser(intent, "Share via");
                startActivity(intent);
                break;

            case da.ebook.hadith.R.id.setting_menu:
                if (app.isDatabaseDownloaded()) {
                    startActivity(new Intent(this, SettingActivity.class));
                } else {
                    Toast.makeText(app, getString(da.ebook.hadith.R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
                break;

            case da.ebook.hadith.R.id.update_apps:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                break;

            case da.ebook.hadith.R.id.more_application:
                if (app.isDatabaseDownloaded()) {
                    // Same rule as the more-apps view. A flag other than "0" opens a store search
                    // for the publisher; "0" opens MoreApplicationActivity.
                    if (!databaseHelper.getMoreAppsFlag().equals("0")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + databaseHelper.getPublisherName())));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=" + databaseHelper.getPublisherName())));
                        }
                    } else {
                        startActivity(new Intent(this, MoreApplicationActivity.class));
                    }
                } else {
                    Toast.makeText(app, getString(da.ebook.hadith.R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
                break;

            case da.ebook.hadith.R.id.update_app_database:
                if (isNetworkAvailable()) {
                    showUpdateDatabaseDialog();
                } else {
                    showNoInternetDialog();
                }
                break;

            case da.ebook.hadith.R.id.delete_app_database:
                showDeleteDatabaseDialog();
                break;

            case da.ebook.hadith.R.id.favorite:
                if (app.isDatabaseDownloaded()) {
                    startActivity(new Intent(this, FavoriteActivity.class));
                } else {
                    Toast.makeText(app, getString(da.ebook.hadith.R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
                break;

            // The only item besides share, update, delete, privacy and exit that works without the
            // database.
            case da.ebook.hadith.R.id.downloadedBook:
                startActivity(new Intent(this, DownloadedBooksActivity.class));
                break;

            case da.ebook.hadith.R.id.about_apps:
                if (app.isDatabaseDownloaded()) {
                    startActivity(new Intent(this, AboutAppsActivity.class));
                } else {
                    Toast.makeText(app, getString(da.ebook.hadith.R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
                break;
            case da.ebook.hadith.R.id.exit_apps:
                showExitDialog();
                break;
            case da.ebook.hadith.R.id.privacy_policy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://policy.example/privacy_policy.html")));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Fills the dialog with the first Facebook ad, and only when that ad has loaded.
     */
    public final void addFacebookNativeAd(View dialogView) {
        // As soon as any Facebook ad is stored, the dialog's text message is hidden, before the
        // loaded state is checked.
        if (facebookAds.size() > 0) {
            RelativeLayout textDialogLayout = dialogView.findViewById(da.ebook.hadith.R.id.msg);
            textDialogLayout.setVisibility(View.GONE);

            if (facebookAds.get(0).isAdLoaded()) {
                // Unregistering first lets the same ad object be bound to this dialog's views even
                // if it was registered with other views earlier.
                facebookAds.get(0).unregisterView();
                NativeAdLayout nativeAdLayout = dialogView.findViewById(da.ebook.hadith.R.id.native_ad_container);
                nativeAdLayout.setVisibility(View.VISIBLE);

                LayoutInflater inflater = LayoutInflater.from(this);
                LinearLayout adView =
                        (LinearLayout) inflater.inflate(da.ebook.hadith.R.layout.fb_native_ad_for_dialog, nativeAdLayout, false);
                nativeAdLayout.addView(adView);

                LinearLayout adChoicesContainer = adView.findViewById(da.ebook.hadith.R.id.ad_choices_container);
                // The AdOptionsView is placed at index 0 of an emptied container, so repeated
                // calls do not stack it.
                AdOptionsView adOptionsView = new AdOptionsView(this, facebookAds.get(0), nativeAdLayout);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                // Create native UI using the ad metadata.
                com.facebook.ads.MediaView nativeAdIcon = adView.findViewById(da.ebook.hadith.R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(da.ebook.hadith.R.id.native_ad_title);
                com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(da.ebook.hadith.R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(da.ebook.hadith.R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(da.ebook.hadith.R.id.native_ad_body);
                TextView sponsoredLabel = adView.findViewById(da.ebook.hadith.R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adView.findViewById(da.ebook.hadith.R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(facebookAds.get(0).getAdvertiserName());
                nativeAdBody.setText(facebookAds.get(0).getAdBodyText());
                nativeAdSocialContext.setText(facebookAds.get(0).getAdSocialContext());
                // A missing call to action is made INVISIBLE, which keeps its space in the layout.
                nativeAdCallToAction.setVisibility(facebookAds.get(0).hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(facebookAds.get(0).getAdCallToAction());
                sponsoredLabel.setText(facebookAds.get(0).getSponsoredTranslation());

                // Only these five views react to taps. The title and sponsored label are filled
                // but are not clickable.
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdMedia);
                clickableViews.add(nativeAdSocialContext);
                clickableViews.add(nativeAdBody);

                // Registers the whole ad view with its media and icon views so the SDK can render
                // the media and handle clicks.
                facebookAds.get(0).registerViewForInteraction(
                        adView,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == da.ebook.hadith.R.id.changeView) {
            if (app.isDatabaseDownloaded()) {
                if (app.getItemViewType().equals("LIST")) {
                    app.setItemViewType("GRID");
                } else {
                    app.setItemViewType("LIST");
                }
                // The activity restarts itself so onCreate builds the layout manager for the newly
                // stored view type. The custom transition replaces the default animation.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                overridePendingTransition(da.ebook.hadith.R.anim.slide_in_right, da.ebook.hadith.R.anim.slide_out_left);
            } else {
                Toast.makeText(app, getString(da.ebook.hadith.R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
            }

        } else if (view.getId() == da.ebook.hadith.R.id.moreApps) {
            if (app.isDatabaseDownloaded()) {
                if (!databaseHelper.getMoreAppsFlag().equals("0")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + databaseHelper.getPublisherName())));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=" + databaseHelper.getPublisherName())));
                    }
                } else {
                    startActivity(new Intent(this, MoreApplicationActivity.class));
                }
            } else {
                Toast.makeText(app, getString(da.ebook.hadith.R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
            }

        } else if (view.getId() == da.ebook.hadith.R.id.downloadDatabaseBtn) {
            // Download starts only when online; otherwise the offline dialog appears.
            if (isNetworkAvailable()) {
                downloadDatabase("DOWNLOAD");
            } else {
                showNoInternetDialog();
            }
        }
    }

    /**
     * Fetches app info on an io thread, observed on the main thread. A "true" status takes the
     * database URL from the first AppInfo and starts DownloadDatabaseTask with that URL and
     * downloadType. Any other status does nothing. A request error shows the download button again
     * and a toast.
     */
    public final void downloadDatabase(final String downloadType) {
        Single categoryResult = appComponent.getAppInfo(requestParam).subscribeOn(Schedulers.io());
        Scheduler categoryScheduler = AndroidSchedulers.mainThread();
        Single categoryObservableWrapper = new SingleObserveOn<>(categoryResult, categoryScheduler);
        DisposableSingleObserver mainCategoryObserver = new DisposableSingleObserver() {
            @Override
            public final void onError(Throwable throwable) {
                MainActivity activity = MainActivity.this;
                activity.downloadButton.setVisibility(View.VISIBLE);
                Toast.makeText(activity.app, "Something Went Wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public final void onSuccess(Object result) {
                ApiResponse response = (ApiResponse) result;
                if (response.getStatus().equals("true")) {
                    AppInfo appInfo = (AppInfo) response.getData().get(0);
                    new DownloadDatabaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, appInfo.getDatabaseUrl(), downloadType);
                }
            }
        };
        // The observer is added to compositeDisposable, so onDestroy stops a pending result from
        // reaching a finished activity.
        categoryObservableWrapper.subscribe(mainCategoryObserver);
        compositeDisposable.add(mainCategoryObserver);
    }

    /**
     * A category with sub-categories opens SubCategoryActivity. One without opens
     * FinalContentActivity directly with SUB_ID "1" and its own title passed as both MAIN_TITLE
     * and TITLE.
     */
    public final void openCategory(String mainId, String mainTitle) {
        Cursor cursor = databaseHelper.getSubCategories(mainId, "");
        if (cursor.getCount() > 0) {
            startActivity(new Intent(this, SubCategoryActivity.class)
                    .putExtra("MAIN_ID", mainId)
                    .putExtra("TITLE", mainTitle));
        } else {
            startActivity(new Intent(this, FinalContentActivity.class)
                    .putExtra("MAIN_ID", mainId)
                    .putExtra("MAIN_TITLE", mainTitle)
                    .putExtra("TITLE", mainTitle)
                    .putExtra("SUB_ID", "1"));
        }
        // The cursor is needed only for its count, and is closed after the activity is started.
        cursor.close();
    }

    @SuppressLint("StaticFieldLeak")
    public final class SearchTask extends AsyncTask<String, String, Boolean> {

        public String action = "";
        /**
         * The rows read in doInBackground. onPostExecute adds them to listItems on the main thread.
         */
        public final ArrayList<CategoryItem> rows = new ArrayList<>();

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // The loading dialog shown here is dismissed in onPostExecute on both the found and
            // not-found paths.
            showLoadingDialog();

            recyclerView.removeAllViews();
        }

        @Override
        public final Boolean doInBackground(String... params) {
            action = params[0];
            DatabaseHelper helper = databaseHelper;
            String query = searchQuery;
            Cursor searchCursor;
            // An empty query returns every category by main_manual_id. Otherwise the term is bound
            // as a LIKE argument against three lower-cased columns; "fast" becomes "%fast%",
            // matching "breakfast" in any of them. A % or _ typed by the user acts as a wildcard.
            if (query.equals("")) {
                searchCursor = ((SQLiteDatabase) helper.database)
                        .rawQuery("SELECT * FROM main_category ORDER BY main_manual_id ASC", null);
            } else {
                searchCursor = ((SQLiteDatabase) helper.database)
                        .rawQuery("SELECT * FROM main_category where LOWER(main_title) LIKE ? OR LOWER(main_description) LIKE ? OR LOWER(main_header) LIKE ? ORDER BY main_manual_id ASC",
                                new String[]{"%" + query + "%", "%" + query + "%", "%" + query + "%"});
            }
            if (searchCursor.getCount() > 0) {
                searchCursor.moveToFirst();

                do {
                    // CategoryItem is built from columns 0, 2, 3, 4 and 5, in that order.
                    String mainId = searchCursor.getString(0);
                    searchCursor.getString(1);
                    String mainTitle = searchCursor.getString(2);
                    String mainDescription = searchCursor.getString(3);
                    String mainIcon = searchCursor.getString(4);
                    String mainDatabaseUrl = searchCursor.getString(5);
                    CategoryItem categoryItem = new CategoryItem(mainId, mainTitle, mainDescription, mainIcon, mainDatabaseUrl);

                    rows.add(categoryItem);

                } while (searchCursor.moveToNext());
                searchCursor.close();

                // True means at least one row was read.
                return true;

            } else {
                searchCursor.close();
                return false;
            }
        }

        @Override
        public final void onPostExecute(Boolean isDataFound) {
            super.onPostExecute(isDataFound);
            MainActivity activity = MainActivity.this;
            // Rows are appended even when false is returned; in that case rows is empty and
            // nothing changes.
            listItems.addAll(rows);

            if (isDataFound) {
                // A search inserts ads that are already loaded and sets searchActive. With no
                // provider set, searchActive stays unchanged.
                if (action.equals("SEARCH")) {
                    if (adProvider.equals("FB")) {
                        MainActivity.addFacebookAdsToList(activity);
                        searchActive = "1";
                    } else if (adProvider.equals("ADMOB")) {
                        MainActivity.addAdmobAdsToList(activity);
                        searchActive = "1";
                    }
                } else {
                    // New ads are requested only for a full load and only when online.
                    if (isNetworkAvailable()) {
                        if (adProvider.equals("FB")) {
                            // One Facebook ad per six rows, held between 1 and 10. 45 rows give 7,
                            // 3 rows give 0 and then 1, and 80 rows give 13 and then 10.
                            int listSize = listItems.size();
                            int adPlacementSpacing = 6;
                            int adCount = listSize / adPlacementSpacing;
                            adCount = adCount >= 10 ? 10 : (adCount == 0 ? 1 : adCount);

                            facebookAds.clear();
                            // A single ad is loaded as one NativeAd without media caching. More
                            // than one goes through a NativeAdsManager that requests adCount ads.
                            if (adCount == 1) {
                                NativeAdBase nativeAd = new NativeAd(activity, facebookPlacementId);
                                FbNativeAdListener nativeAdListener = new FbNativeAdListener(activity);
                                nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE).build());
                            } else {
                                facebookAdsManager = new NativeAdsManager(activity, facebookPlacementId, adCount);
                                facebookAdsManager.setListener(new FbAdsManagerListener(activity));
                                facebookAdsManager.loadAds();
                            }
                        } else if (adProvider.equals("ADMOB")) {
                            MainActivity.loadAdmobAds(activity);
                        }
                    }
                }

                // A new adapter is built on every successful run around the shared listItems,
                // using the stored view type.
                listAdapter = new MainListAdapter(activity, app.getItemViewType(), listItems, activity, activity);
                recyclerView.setAdapter(listAdapter);

            } else {
                // With no rows, the previous adapter stays attached and only a toast is shown.
                Toast.makeText(app, "Sorry! No data found.", Toast.LENGTH_SHORT).show();
            }

            dismissLoadingDialog();

            // After a full load, the more_apps rows are read again into storedMoreApps and copied
            // into the adapter's items list. Columns 0 to 7 map to id, category, name, icon URL,
            // icon Base64, package name, description and type.
            if (!action.equals("SEARCH")) {
                recyclerView.stopScroll();

                storedMoreApps.clear();
                Cursor moreAppsCursor = databaseHelper.getMoreApps();
                if (moreAppsCursor.getCount() > 0) {
                    moreAppsCursor.moveToFirst();
                    do {
                        MoreAppItem moreAppItem = new MoreAppItem();
                        moreAppItem.setId(moreAppsCursor.getString(0));
                        moreAppItem.setCategory(moreAppsCursor.getString(1));
                        moreAppItem.setName(moreAppsCursor.getString(2));
                        moreAppItem.setIconUrl(moreAppsCursor.getString(3));
                        moreAppItem.setIconBase64(moreAppsCursor.getString(4));
                        moreAppItem.setPackageName(moreAppsCursor.getString(5));
                        moreAppItem.setDescription(moreAppsCursor.getString(6));
                        moreAppItem.setType(moreAppsCursor.getString(7));

                        storedMoreApps.add(moreAppItem);
                    } while (moreAppsCursor.moveToNext());

                    // This runs only when more_apps has rows, so the adapter keeps its old items
                    // when the table is empty.
                    MainListAdapter adapter = listAdapter;
                    ArrayList<MoreAppItem> adapterItems = adapter.items;
                    adapterItems.clear();
                    adapterItems.addAll(storedMoreApps);
                    adapter.notifyDataSetChanged();
                }
                // Closed on both paths, including when the table is empty.
                moreAppsCursor.close();
            }
        }
    }

    /**
     * Input list for SaveMoreAppsTask. Each entry is paired by index with the icon fetched into
     * moreAppIcons.
     */
    public final ArrayList<MoreAppItem> moreApps = new ArrayList<>();

    public final ArrayList<String> moreAppIcons = new ArrayList<>();

    @SuppressLint("StaticFieldLeak")
    public final class SaveMoreAppsTask extends AsyncTask<String, String, Boolean> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final Boolean doInBackground(String... params) {

            // moreAppIcons gets one entry per moreApps item, in the same order, so index i pairs
            // them below.
            moreAppIcons.clear();
            for (int i = 0; i < moreApps.size(); i++) {
                moreAppIcons.add(getIconBase64(moreApps.get(i).getIconUrl()));
            }

            DatabaseHelper helper = databaseHelper;
            // The delete runs only when the table has rows. A null where-clause removes all of
            // them.
            if (helper.getMoreApps().getCount() > 0) {
                ((SQLiteDatabase) helper.database).delete("more_apps", null, null);
            }

            for (int i = 0; i < moreAppIcons.size(); i++) {
                MoreAppItem moreAppItem = moreApps.get(i);
                // The icon fetched for each app is stored in the item's icon field before
                // insertion.
                moreAppItem.setIconBase64(moreAppIcons.get(i));
                // Inserts happen after the delete, so the table ends up with exactly the apps in
                // moreApps.
                databaseHelper.insertMoreApp(moreAppItem);
            }
            return true;
        }

        @Override
        public final void onPostExecute(Boolean isComplete) {
            super.onPostExecute(isComplete);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class DownloadDatabaseTask extends AsyncTask<String, String, Boolean> {
        /**
         * Running byte count, starting from the bytes already on disk, used to compute the
         * progress percentage.
         */
        public long updateValue = 0;
        public String downloadType = "";

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            downloadProgressDialog.show();

            // The flag is cleared before the download, so a failure at any later point leaves the
            // app marked as not downloaded.
            app.setDatabaseDownloaded(false);
            recyclerView.removeAllViews();
            listItems.clear();
        }

        @Override
        public final Boolean doInBackground(String... values) {
            try {
                URL url = new URL(values[0]);
                downloadType = values[1];

                // databaseFile is kept as a field so the resume check below can find a zip left by
                // an earlier attempt.
                databaseFile = new File(getDatabasePath(databaseZipName).getAbsolutePath());

                java.net.URLConnection connection = url.openConnection();

                long existLen;
                java.io.BufferedOutputStream bufferedOutputStream;
                // A zip left over from an earlier run that stopped before the delete below is
                // resumed, not restarted. With 300000 bytes on disk, the request asks for
                // "bytes=300000-" and new bytes are appended to the file when the server honours
                // the range.
                if (databaseFile.exists()) {
                    existLen = databaseFile.length();
                    connection.setRequestProperty("Range", "bytes=" + existLen + "-");
                    // The second FileOutputStream argument opens the file in append mode, so
                    // resumed bytes follow the existing ones.
                    bufferedOutputStream = new java.io.BufferedOutputStream(new java.io.FileOutputStream(databaseFile, true));
                } else {
                    bufferedOutputStream = new java.io.BufferedOutputStream(new java.io.FileOutputStream(databaseFile));
                    existLen = 0;
                }

                // Headers are read only after connect, so the Content-Range check below sees the
                // server's response.
                connection.connect();
                // A server that ignores the range sends the whole file: write it from the start.
                if (existLen > 0 && connection.getHeaderField("Content-Range") == null) {
                    bufferedOutputStream.close();
                    bufferedOutputStream = new java.io.BufferedOutputStream(new java.io.FileOutputStream(databaseFile));
                    existLen = 0;
                }

                java.io.BufferedInputStream bufferedInputStream = new java.io.BufferedInputStream(connection.getInputStream());

                // Reads in 8 KiB chunks.
                byte[] bytes = new byte[8 * 1024];
                int count;

                // Total size is the remaining content length plus the bytes already on disk. With
                // 300000 bytes on disk and 700000 remaining, the total is 1000000. After the first
                // 8192-byte read, updateValue is 308192 and the progress is 30.
                int streamLen = (int) (connection.getContentLength() + existLen);
                updateValue = existLen;

                while ((count = bufferedInputStream.read(bytes)) != -1) {
                    updateValue = updateValue + count;
                    // The product updateValue * 100 is computed as a long before the cast, so
                    // large files do not overflow int here.
                    int progressPercent = (int) ((updateValue * 100) / streamLen);
                    publishProgress("" + progressPercent);
                    // publishProgress hands the percentage to onProgressUpdate on the main thread
                    // while the chunk is written here.
                    bufferedOutputStream.write(bytes, 0, count);
                }

                bufferedInputStream.close();
                bufferedOutputStream.flush();
                bufferedOutputStream.close();

                // Extraction goes to the directory that holds database.db, the same place the zip
                // was saved.
                String archivePath = getDatabasePath(databaseZipName).getAbsolutePath();
                String extractPath = getDatabasePath("database.db").getParent();
                boolean extracted = false;
                try {
                    ZipArchive zipArchive = new ZipArchive(archivePath);
                    if (zipArchive.needsRepair()) {
                        zipArchive.repair();
                    }
                    // Every entry's destination is checked before anything is extracted. One entry
                    // resolving outside the database directory skips extraction and fails the
                    // task.
                    if (entriesStayInside(archivePath, extractPath)) {
                        zipArchive.extractTo(extractPath);
                        extracted = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The zip is removed whether or not extraction worked.
                deleteDatabase(databaseZipName);
                // An archive that could not be extracted fails the task, so the next try downloads
                // it again.
                if (!extracted) {
                    return false;
                }

            } catch (Exception exception) {
                // A failure during the download returns before the zip is deleted, so the partial
                // file stays on disk and the next attempt resumes it.
                return false;
            }

            // The helper is opened on the new data. Each final_id stored in the favourites
            // database is then marked "1" again, so favourites survive replacement of the
            // database.
            databaseHelper = DatabaseHelper.getInstance(MainActivity.this);
            databaseHelper.openDatabase();
            Cursor cursor = ((SQLiteDatabase) favoriteDatabase.database).rawQuery("SELECT final_id FROM favorite", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    databaseHelper.updateFavorite("1", cursor.getString(0));
                } while (cursor.moveToNext());
            }

            return true;
        }

        @Override
        public final void onProgressUpdate(String... values) {
            downloadProgressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        public final void onPostExecute(Boolean isDatabaseDownloaded) {
            if (isDatabaseDownloaded) {
                if (downloadType.equals("DOWNLOAD")) {
                    Toast.makeText(MainActivity.this, "Database Download Successful.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, "Database Update Successful.", Toast.LENGTH_SHORT).show();
                }
                app.setDatabaseDownloaded(true);
                downloadButton.setVisibility(View.GONE);

                downloadProgressDialog.dismiss();

                startActivity(new Intent(MainActivity.this, MainActivity.class));
                finish();
            } else {
                app.setDatabaseDownloaded(false);
                Toast.makeText(MainActivity.this, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
                downloadButton.setVisibility(View.VISIBLE);

                downloadProgressDialog.dismiss();
            }
            downloadProgressDialog.dismiss();
        }
    }

    /**
     * Returns false if any archive entry would resolve outside extractPath. Canonical paths
     * resolve ".." and symbolic links. Relative to base /x/databases, an entry "../a" resolves to
     * /x/a and fails, while "sub/a.db" passes.
     */
    private static boolean entriesStayInside(String archivePath, String extractPath) throws java.io.IOException {
        // The base is made canonical too, so both sides of the comparison use the same resolved
        // form.
        File base = new File(extractPath).getCanonicalFile();
        String basePath = base.getPath();
        java.util.zip.ZipFile zipFile = new java.util.zip.ZipFile(archivePath);
        try {
            java.util.Enumeration<? extends java.util.zip.ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String targetPath = new File(base, entries.nextElement().getName()).getCanonicalPath();
                // The separator suffix stops a sibling such as /x/databases2 from passing as a
                // prefix match. An entry resolving to the base itself is allowed.
                if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
                    return false;
                }
            }
        } finally {
            // The ZipFile is closed in finally, on both the early return and any exception.
            zipFile.close();
        }
        return true;
    }

    @Override
    public final void onBackPressed() {
        drawerLayout = findViewById(da.ebook.hadith.R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            // The exit dialog's Yes button is the path that finishes the activity.
            showExitDialog();
        }
    }

    /**
     * Inserts already-loaded Facebook ads into listItems and refreshes the adapter; with no ads,
     * nothing changes.
     */
    public static void addFacebookAdsToList(MainActivity activity) {
        // Scrolling is stopped before listItems is changed under the adapter.
        activity.recyclerView.stopScroll();

        ArrayList<NativeAd> facebookAds = activity.facebookAds;
        if (facebookAds.size() > 0) {
            ArrayList<Object> listItems = activity.listItems;
            int listSize = listItems.size();
            int adPosition = 6;

            // Lists of up to six items get the first ad appended at the end.
            if (listSize <= 6) {
                listItems.add(listItems.size(), facebookAds.get(0));
            } else {
                // An ad after every sixth item, cycling through the loaded ads
                int adCounter = 0;
                // The size is re-read after each insert. With 14 items, ads go to index 6, where
                // the size becomes 15, then to 13, where it becomes 16, and 20 stops the loop.
                // Because the check uses <=, 12 items also get an ad appended at position 13, the
                // end of the list.
                for (; adPosition <= listItems.size(); adPosition += 7) {
                    listItems.add(adPosition, facebookAds.get(adCounter));
                    adCounter++;
                    if (adCounter == facebookAds.size()) {
                        adCounter = 0;
                    }
                }
            }
            // A full refresh, since the inserts shift many positions.
            activity.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same insertion as the Facebook version, but for the AdMob list, with slightly different
     * bounds.
     */
    public static void addAdmobAdsToList(MainActivity activity) {
        activity.recyclerView.stopScroll();

        ArrayList admobAds = activity.admobAds;
        if (admobAds.size() > 0) {
            ArrayList<Object> listItems = activity.listItems;
            int listSize = listItems.size();
            int adPosition = 6;

            // Only lists shorter than six get a single ad appended.
            if (listSize < 6) {
                listItems.add(listItems.size(), admobAds.get(0));
            } else {
                // An ad after every sixth item, cycling through the loaded ads
                int adCounter = 0;
                // The check uses <, so no ad is appended at the very end. With exactly six items,
                // 6 < 6 fails and no ad is inserted. With 14 items, ads land at index 6 and 13,
                // just as in the Facebook version.
                for (; adPosition < listItems.size(); adPosition += 7) {
                    listItems.add(adPosition, admobAds.get(adCounter));
                    adCounter++;
                    if (adCounter == admobAds.size()) {
                        adCounter = 0;
                    }
                }
            }
            activity.listAdapter.notifyDataSetChanged();
        }
    }
}
