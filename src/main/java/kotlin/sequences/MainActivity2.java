/*
 * Shows a paged list of books from a downloaded SQLite catalogue in a RecyclerView, places native
 * ads from the network named in adNetwork between the books, and downloads or replaces the
 * catalogue itself. onCreate picks the path. With the catalogue present, it starts LoadBooksTask,
 * the server requests and ad loading. Without it, it calls downloadDatabase, whose
 * DatabaseDownloadTask unpacks the zip and restarts the activity. The lists books and loadedBooks
 * and the paging fields offset, pageSize and adCount are shared by the tasks, the scroll listener
 * and the static ad-insertion helpers. The exit, delete, update and no-internet dialogs and the
 * book-opening flow all act on this same state.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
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
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import da.ebook.hadith.R;

import io.reactivex.schedulers.Schedulers;
import garteto.AdUnitsObserver;
import garteto.AppComponent;
import garteto.DatabaseHelper;
import io.reactivex.Scheduler;
import garteto.AppInfoObserver;
import garteto.AdmobNativeAdListener;
import garteto.MoreAppItem;
import io.reactivex.android.schedulers.AndroidSchedulers;
import garteto.FbNativeAdListener;
import garteto.FbAdsManagerListener;
import garteto.AppInfo;
import garteto.CancelListener;
import androidx.appcompat.app.ActionBarDrawerToggle;
import com.google.android.play.core.review.ReviewManager;
import garteto.DialogDismissClickListener;
import io.reactivex.disposables.CompositeDisposable;
import androidx.core.content.ContextCompat;
import garteto.ReadOnlineClickListener;
import garteto.BookStore;
import garteto.ReadOnline2ClickListener;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import garteto.StartupHelper;
import io.reactivex.internal.operators.single.SingleObserveOn;
import com.google.android.play.core.review.ReviewManagerFactory;
import garteto.AdFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import garteto.Book;
import androidx.browser.customtabs.CustomTabsIntent;
import garteto.BookAdapter;
import io.reactivex.Single;
import androidx.core.text.HtmlCompat;
import garteto.ApiResponse;
import garteto.ReviewFlowListener;
import garteto.ZipArchive;
import androidx.core.app.BundleCompat;
import garteto.StartAppButtonListener;
import io.reactivex.observers.DisposableSingleObserver;
import garteto.MoreAppsObserver;
import garteto.FavoriteDatabase;
import garteto.ReviewInfoListener;
import garteto.ComponentHolder;

import org.json.JSONObject;

/**
 * Implements the drawer, search-query and BookAdapter callbacks itself, so the navigation view,
 * the search view and the adapter all route their events back into this activity; onClick also
 * serves the header buttons registered in onCreate.
 */
public class MainActivity2 extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener, BookAdapter.OnBookClickListener, BookAdapter.OnBookActionListener {
    public static final int INITIAL_VALUE = 0;
    public BookAdapter adapter;
    public FragmentTransaction fragmentTransaction;
    public StartAppNativeAd startAppNativeAd;
    /**
     * Stays null until the first StartApp onReceiveAd in loadStartAppAds; showExitDialog binds its
     * first entry.
     */
    public ArrayList<NativeAdDetails> startAppAds;
    /**
     * Selects the native-ad source for the list and the exit dialog: onCreate sets "FB" when the
     * catalogue enables it, else "ADMOB" when that is enabled; left empty, no native ads are
     * inserted into the list.
     */
    public String adNetwork = "";
    public DrawerLayout drawerLayout;
    public Button downloadButton;
    public ReviewManager reviewManager;
    public ReviewInfo reviewInfo;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Launch count read from and written back to the "counter" preference in onCreate; reset to
     * zero once it passes 15.
     */
    public int launchCount;
    // Database
    public DatabaseHelper database;
    /**
     * The zip being downloaded; DatabaseDownloadTask appends to it when a partial copy is already
     * on disk.
     */
    public File databaseFile;
    /**
     * Target of the latest PdfDownloadTask, named after the book id inside the app's files
     * directory.
     */
    public File pdfFile;
    public BookStore bookStorage;
    public final String databaseZipName = "database.zip";
    /**
     * Rows handed to the adapter in LoadBooksTask: Book objects with native ad objects placed
     * between them, hence the Object element type; the insert helpers change it and then call
     * notifyDataSetChanged.
     */
    public final ArrayList<Object> books = new ArrayList<>();
    /**
     * Buffer for the next page: emptied by the scroll listener, filled by LoadMoreBooksTask in the
     * background, then given ads and appended to adapter.items.
     */
    public final ArrayList<Object> loadedBooks = new ArrayList<>();
    /**
     * Lower-cased search text passed to getBooks; empty means the whole catalogue.
     */
    public String searchQuery = "";
    /**
     * Row offset of the next page in the catalogue query; grows by pageSize each time the scroll
     * listener asks for more, and returns to 0 on every new search or reset.
     */
    public int offset = 0;
    public int pageSize = 50;
    public RecyclerView recyclerView;
    /**
     * Native ads inserted into the list so far; the scroll listener adds it to offset and pageSize
     * to find the position of the last loaded row.
     */
    public int adCount = 0;
    public ProgressBar progressBar;
    // Disposables

    public final CompositeDisposable disposables = new CompositeDisposable();
    // Favorite
    public FavoriteDatabase favoriteDatabase;
    /**
     * Base64 icons filled by MoreAppsSaveTask in the same order as moreApps, so index i of one
     * belongs to index i of the other.
     */
    public final ArrayList<String> moreAppIcons = new ArrayList<>();
    public final ArrayList<MoreAppItem> moreApps = new ArrayList<>();
    /**
     * Created in onCreate; the delete and update dialogs replace the catalogue only when it is
     * null or FINISHED, and cancel it otherwise.
     */
    public MoreAppsSaveTask moreAppsTask;
    // Search
    public SearchView searchView;
    public int adSlotIndex = 0;
    public LinearLayout nativeAdContainer;
    /**
     * Read from the catalogue in onCreate; every FB native ad request in LoadBooksTask uses it.
     */
    public String facebookPlacementId;

    /**
     * Created only when more than one FB ad is requested; LoadMoreBooksTask checks it before
     * placing FB ads in a new page.
     */
    public NativeAdsManager fbAdsManager;

    public AppComponent appComponent;
    /**
     * "0" until a search has inserted ads into the list, then "1"; the exit dialog shows the
     * own-app promotion only while it is "0".
     */
    public String searchActive = "0";
    /**
     * Holds native ad objects of the AdMob SDK without a type parameter, so each read in
     * showExitDialog casts to that SDK's NativeAd.
     */
    public final ArrayList admobNativeAds = new ArrayList<>();
    public final ArrayList<NativeAd> fbNativeAds= new ArrayList<>();
    /**
     * Set to the first StartApp ad when the exit dialog fills its template.
     */
    public NativeAdDetails startAppAd2 = null;
    public String admobUnitId;
    /**
     * Built by loadAdmobAds; LoadMoreBooksTask places AdMob ads into a new page only when it
     * exists and is no longer loading.
     */
    public AdLoader admobLoader;

    /**
     * Shows a non-cancelable yes/no dialog: Yes hands the activity and the dialog to
     * DbUpdateConfirmListener, No only dismisses. Being static, it takes the activity as an
     * argument instead of using this.
     */
    public static void showDbUpdateDialog(final MainActivity2 mainActivity2){
        View view = LayoutInflater.from(mainActivity2).inflate(R.layout.dialog_db_update, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity2);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        ((Button) view.findViewById(R.id.BtnYes)).setOnClickListener(new DbUpdateConfirmListener(mainActivity2, alertDialog));
        ((Button) view.findViewById(R.id.BtnNo)).setOnClickListener(new DialogDismissClickListener(alertDialog));
    }

    /**
     * Puts loaded FB native ads into books so that each ad follows six books, reusing the ads in
     * turn when there are fewer ads than slots.
     */
    public static void insertFbAds(MainActivity2 mainActivity2){
        mainActivity2.recyclerView.stopScroll();
        int fbAdCount = mainActivity2.fbNativeAds.size();
        // With no loaded FB ads, nothing is inserted and the adapter is not notified.
        if (fbAdCount  > 0) {
            int j = 0;
            // A list of six books or fewer gets one ad, the first, appended at its end.
            if (mainActivity2.books.size()  <= 6) {

                mainActivity2.books.add(mainActivity2.books.size() , mainActivity2.fbNativeAds.get(0));
                mainActivity2.adCount += 1;
            } else {
                // Each insert grows the list by one, so a step of 7 keeps six books between ads,
                // and the condition re-reads the growing size. With 50 books, ads go to indexes 6,
                // 13, 20, 27, 34, 41, 48 and 55, giving 8 ads and 58 rows; at 62 the loop stops.
                for (int i = 6; i < mainActivity2.books.size() ; i += 7) {
                    mainActivity2.books.add(i, mainActivity2.fbNativeAds.get(j));
                    ++j;
                    // j wraps to 0, so with 3 ads the slots get ads 0, 1, 2, 0, 1, 2 and so on.
                    if (j == fbAdCount) {
                        j = 0;
                    }

                    // Counted so that the scroll listener's page-end position includes the ads.
                    mainActivity2.adCount += 1;
                }
            }
            mainActivity2.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same placement as insertFbAds for AdMob ads, but the single-ad case applies only below six
     * books: with exactly six, the first slot index 6 is not below the size, so nothing is
     * inserted.
     */
    public static void insertAdmobAds(MainActivity2 mainActivity2){
        mainActivity2.recyclerView.stopScroll();
        int admobAdCount = mainActivity2.admobNativeAds.size();
        if (admobAdCount > 0) {
            int j = 0;
            if (mainActivity2.books.size() < 6) {
                mainActivity2.books.add(mainActivity2.books.size(),mainActivity2.admobNativeAds.get(0));
                mainActivity2.adCount += 1;

            } else {
                for(int i = 6; i < mainActivity2.books.size(); i += 7) {
                    mainActivity2.books.add(i, mainActivity2.admobNativeAds.get(j));
                    ++j;
                    if (j == admobAdCount) {
                        j = 0;
                    }

                    mainActivity2.adCount += 1;
                }
            }
            mainActivity2.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the previous AdMob ads and starts a new load on the unit id read in onCreate; each
     * delivered ad goes to an AdmobNativeAdListener that holds this activity.
     */
    public static void loadAdmobAds(MainActivity2 mainActivity2){
        int adsToLoad = mainActivity2.books.size() / 6;
        mainActivity2.admobNativeAds.clear();

        AdLoader.Builder builder = new AdLoader.Builder(mainActivity2, mainActivity2.admobUnitId);
        mainActivity2.admobLoader = new AdLoader.Builder(mainActivity2, mainActivity2.admobUnitId)
                .forNativeAd(new AdmobNativeAdListener(mainActivity2))
                .build();
        // Load first ads
        mainActivity2.admobLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Depth-first delete: a directory's children go first, since File.delete removes only empty
     * directories. It stops and returns false at the first child that fails, leaving the rest in
     * place. null, or a path that is neither file nor directory (such as one that does not exist),
     * gives false.
     */
    public static boolean deleteRecursively(File file){

        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
            return file.delete();
        } else if(file!= null && file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void showDeleteDatabaseDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Delete Database");
        alertDialogBuilder.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Offline, nothing is deleted, because the catalogue could not be fetched again;
                // the no-internet dialog is shown instead.
                if (isNetworkAvailable()) {
                    // With no catalogue downloaded, YES only dismisses the dialog.
                    if (app.isDatabaseDownloaded()) {
                        // A more-apps save that is still PENDING or RUNNING writes into the same
                        // database, so it is cancelled and the user is asked to retry instead of
                        // having the catalogue cleared under it.
                        if (moreAppsTask == null || moreAppsTask.getStatus() == AsyncTask.Status.FINISHED) {
                            recyclerView.removeAllViews();
                            // Rows are cleared through the open helper, then the file is removed.
                            // The flag goes false before the download, so the screen treats the
                            // catalogue as absent until DatabaseDownloadTask succeeds.
                            database.clearDatabase();
                            deleteDatabase("database.db");
                            Toast.makeText(app, "Database deleted", Toast.LENGTH_SHORT).show();
                            app.setDatabaseDownloaded(false);
                            books.clear();
                            loadedBooks.clear();
                            downloadDatabase("DOWNLOAD");
                        } else {
                            moreAppsTask.cancel(true);
                            Toast.makeText(app, "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(app, "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
                    showNoInternetDialog();
                }
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton("CANCEL", new CancelListener());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            alertDialogBuilder.setMessage(HtmlCompat.fromHtml(getString(R.string.database_delete_msg), HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            alertDialogBuilder.setMessage(Html.fromHtml(getString(R.string.database_delete_msg)));
        }
        alertDialogBuilder.show();
    }

    /**
     * Builds the exit dialog and fills its ad area, only while a catalogue is present. It shows a
     * network ad first: FB, or AdMob with FB as fallback when no AdMob ad is loaded. It then adds
     * either an own-app promotion or a StartApp ad, chosen by the more-apps flag. Yes closes the
     * activity, Rate opens the store page and No dismisses.
     */
    public final void showExitDialog() {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null, false);

        // Kept in a field so the own-app branch below can show or hide it.
        nativeAdContainer = (LinearLayout) dialogView.findViewById(R.id.OwnNativeAds);
        TextView exitConfirm = (TextView) dialogView.findViewById(R.id.ExitConfirm);

        if (app.isDatabaseDownloaded()) {
            if (adNetwork.equals("FB")) {
                inflateFbNativeAd(dialogView);
            } else if (adNetwork.equals("ADMOB")){
                // Only the first AdMob ad is shown; each optional asset that is null hides its
                // view, so the layout shows no empty fields.
                if (admobNativeAds.size() > 0){
                    //Have admob Ads
                    dialogView.findViewById(R.id.msg).setVisibility(View.GONE);
                    FrameLayout fl = dialogView.findViewById(R.id.fl_adplaceholder);
                    fl.setVisibility(View.VISIBLE);
                    NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_for_dialog, null);
                    // Put the adView into the FrameLayout
                    fl.removeAllViews();
                    fl.addView(adView);

                    adView.setMediaView((MediaView)adView.findViewById(R.id.ad_media));
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                    adView.setStoreView(adView.findViewById(R.id.ad_store));
                    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                    ((TextView) adView.getHeadlineView()).setText(((com.google.android.gms.ads.nativead.NativeAd) admobNativeAds.get(0)).getHeadline());
                    adView.getMediaView().setMediaContent(((com.google.android.gms.ads.nativead.NativeAd) admobNativeAds.get(0)).getMediaContent());

                    // Body, star rating and advertiser use INVISIBLE, which keeps their space;
                    // call to action, icon, price and store use GONE, which collapses it.
                    if (((com.google.android.gms.ads.nativead.NativeAd) admobNativeAds.get(0)).getBody() == null) {
                        adView.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView)adView.getBodyView()).setVisibility(View.VISIBLE);
                        ((TextView)adView.getBodyView()).setText(((com.google.android.gms.ads.nativead.NativeAd) admobNativeAds.get(0)).getBody());
                    }

                    if (((com.google.android.gms.ads.nativead.NativeAd) admobNativeAds.get(0)).getCallToAction() == null) {
                        adView.getCallToActionView().setVisibility(View.GONE);
                    } else {
                        adView.getCallToActionView().setVisibility(View.VISIBLE);
                        ((Button)adView.getCallToActionView()).setText(((com.google.android.gms.ads.nativead.NativeAd) admobNativeAds.get(0)).getCallToAction());
                    }

                    if (((com.google.android.gms.ads.nativead.NativeAd) admobNativeAds.get(0)).getIcon() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView)adView.getIconView()).setImageDrawable(((com.google.android.gms.ads.nativead.NativeAd) admobNativeAds.get(0)).getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }

                    if (((com.google.android.gms.ads.nativead.NativeAd) admobNativeAds.get(0)).getPrice() == null) {
                        adView.getPriceView().setVisibility(View.GONE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView)adView.getPriceView()).setText(((com.google.android.gms.ads.nativead.NativeAd) admobNativeAds.get(0)).getPrice());
                    }

                    if (((com.google.android.gms.ads.nativead.NativeAd) admobNativeAds.get(0)).getStore() == null) {
                        adView.getStoreView().setVisibility(View.GONE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView)adView.getStoreView()).setText(((com.google.android.gms.ads.nativead.NativeAd) admobNativeAds.get(0)).getStore());
                    }

                    if (((com.google.android.gms.ads.nativead.NativeAd) admobNativeAds.get(0)).getStarRating() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar)adView.getStarRatingView()).setRating(((com.google.android.gms.ads.nativead.NativeAd) admobNativeAds.get(0)).getStarRating().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }

                    if (((com.google.android.gms.ads.nativead.NativeAd) admobNativeAds.get(0)).getAdvertiser() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView)adView.getAdvertiserView()).setText(((com.google.android.gms.ads.nativead.NativeAd) admobNativeAds.get(0)).getAdvertiser());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }

                    // Register the native ad with its view.
                    adView.setNativeAd(((com.google.android.gms.ads.nativead.NativeAd) admobNativeAds.get(0)));

                    // Get the video controller for the ad.
                    VideoController vc = ((com.google.android.gms.ads.nativead.NativeAd) admobNativeAds.get(0)).getMediaContent().getVideoController();

                    // Set video lifecycle callbacks when the ad has video.
                    if (vc.hasVideoContent()) {
                        // An empty callbacks object, so no video event is acted on.
                        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {});
                    }
                } else {
                    // Without a loaded AdMob ad, the FB ad, if any, fills the dialog instead.
                    inflateFbNativeAd(dialogView);
                }
            }

            // A more-apps flag other than "0" selects the own-app promotion; "0" selects the
            // StartApp template below.
            if(!database.getMoreAppsFlag().equals("0")) {
                //Have own ads
                final Cursor appCursor = database.getMoreApps();
                final int appCursorCount = appCursor.getCount();

                if (appCursorCount > 0) {
                    ArrayList<Integer> index = new ArrayList<>();
                    appCursor.moveToFirst();
                    // Collects the positions whose column-5 package is already installed on the
                    // device, so those apps are not promoted.
                    for (int i = 0; i < appCursorCount; i++) {

                        if (isPackageInstalled(appCursor.getString(5))) {
                            index.add(i);
                        }

                        appCursor.moveToNext();
                    }

                    // If every listed app is installed, nothing is promoted. Otherwise
                    // pickRandomIndex receives the installed positions and the last cursor
                    // position, and the cursor moves to the position it returns.
                    if (index.size() != appCursorCount) {
                        final int position = pickRandomIndex(index, appCursorCount - 1);
                        appCursor.moveToPosition(position);

                        // During a search the promotion is hidden and the plain exit question is
                        // shown instead.
                        if (searchActive.equals("0")) {
                            nativeAdContainer.setVisibility(View.VISIBLE);
                            exitConfirm.setVisibility(View.GONE);
                        } else {
                            nativeAdContainer.setVisibility(View.GONE);
                            exitConfirm.setVisibility(View.VISIBLE);
                        }

                        ImageView iconImage = dialogView.findViewById(R.id.NewApps_Image);
                        // Column 4 holds the icon as Base64 text; the decoded bytes go to
                        // BitmapFactory.
                        byte[] icon = Base64.decode(appCursor.getString(4), Base64.DEFAULT);
                        Bitmap iconData = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                        iconImage.setImageBitmap(iconData);

                        TextView title = dialogView.findViewById(R.id.Ads_AppName);
                        title.setText(appCursor.getString(2));
                        TextView subtitle = dialogView.findViewById(R.id.Ads_App_Des);
                        subtitle.setText(appCursor.getString(6));

                        nativeAdContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (appCursor.getString(7).equals("1")) {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + database.getPublisherName())));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=" + database.getPublisherName())));
                                    }
                                } else if (appCursor.getString(7).equals("2")) {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appCursor.getString(5))));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appCursor.getString(5))));
                                    }
                                } else if (appCursor.getString(7).equals("3")) {
                                    // Only builder feeds the tab that is launched; it is pinned to
                                    // the com.android.chrome package when that is installed, and
                                    // otherwise the page opens through a plain VIEW intent.
                                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                    int color = ContextCompat.getColor(getApplication(), R.color.colorPrimaryDarkGreen);
                                    // set toolbar color
                                    builder.setToolbarColor(color);
                                    builder.addDefaultShareMenuItem();
                                    Intent tabIntent = new Intent(Intent.ACTION_VIEW);
                                    CustomTabColorSchemeParams.Builder colorBuilder = new CustomTabColorSchemeParams.Builder();
                                    if (!tabIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                                        Bundle sessionBundle = new Bundle();
                                        BundleCompat.putBinder(sessionBundle, "android.support.customtabs.extra.SESSION", null);
                                        tabIntent.putExtras(sessionBundle);
                                    }
                                    tabIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                                    Integer toolbarColor = colorBuilder.build().toolbarColor;
                                    Bundle colorBundle = new Bundle();
                                    if (toolbarColor != null) {
                                        colorBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
                                    }
                                    tabIntent.putExtras(colorBundle);
                                    tabIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                                    tabIntent.setData(Uri.parse(appCursor.getString(5)));
                                    builder.enableUrlBarHiding();
                                    // build custom tabs intent
                                    CustomTabsIntent customTabsIntent = builder.build();
                                    // launch the url
                                    if (isPackageInstalled("com.android.chrome")) {
                                        customTabsIntent.intent.setPackage("com.android.chrome");
                                        customTabsIntent.launchUrl(MainActivity2.this, Uri.parse(appCursor.getString(5)));
                                    } else {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appCursor.getString(5))));
                                    }
                                } else if (appCursor.getString(7).equals("4")) {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://" + appCursor.getString(5))));
                                    } catch (Exception e) {
                                        Toast.makeText(getApplication(), "Facebook App not Found.", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (appCursor.getString(7).equals("5")) {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appCursor.getString(5))));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appCursor.getString(5))));
                                    }
                                }
                            }
                        });
                    }
                }
            } else {
                //Have start app
                try {
                    // Runs only when the catalogue enables StartApp; the whole block sits in a try
                    // that ignores failures.
                    if (database.isStartAppEnabled()) {
                        View stApNativeAdView = dialogView.findViewById(R.id.startapp_native_template);
                        ImageView imageView = (ImageView) dialogView.findViewById(R.id.startapp_native_image);
                        ImageView secImageView = (ImageView) dialogView.findViewById(R.id.startapp_native_secondary_image);
                        TextView titleView = (TextView) dialogView.findViewById(R.id.startapp_native_title);
                        TextView descView = (TextView) dialogView.findViewById(R.id.startapp_native_description);
                        Button ctaView = (Button) dialogView.findViewById(R.id.startapp_native_button);
                        ctaView.setOnClickListener(new StartAppButtonListener(stApNativeAdView));

                        try {
                            // startAppAds is null until loadStartAppAds receives an ad, so size()
                            // throws and the inner catch hides the template; with ads, the first
                            // one is bound and replaces the exit question.
                            if (startAppAds.size() > 0) {
                                startAppAd2 = startAppAds.get(0);
                                if (startAppAd2 != null) {
                                    imageView.setImageBitmap(startAppAd2.getImageBitmap());
                                    secImageView.setImageBitmap(startAppAd2.getSecondaryImageBitmap());
                                    titleView.setText(startAppAd2.getTitle());
                                    descView.setText(startAppAd2.getDescription());
                                    ctaView.setText(startAppAd2.isApp() ? "Install" : "Open");
                                    startAppAd2.registerViewForInteraction(stApNativeAdView);
                                }
                                stApNativeAdView.setVisibility(View.VISIBLE);
                                exitConfirm.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            stApNativeAdView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e){
                }
            }
        }

        // Non-cancelable, so back presses and outside touches do not close it; only the three
        // buttons do.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        Button btnYes = (Button) dialogView.findViewById(R.id.BtnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache directory is wiped after finish(); any failure is ignored because the
                // activity is already closing.
                alertDialog.dismiss();
                finish();
                Context applicationContext = getApplicationContext();
                try {
                    deleteRecursively(applicationContext.getCacheDir());
                } catch (Exception e) {
                }
            }
        });

        Button btnRate = (Button) dialogView.findViewById(R.id.BtnRate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme is tried first; when no app handles it, the web store page
                // opens.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                alertDialog.dismiss();
            }
        });

        Button btnNo = (Button) dialogView.findViewById(R.id.BtnNo);
        btnNo.setOnClickListener(new DialogDismissClickListener(alertDialog));
    }

    /**
     * Asks the server for app info on an IO thread, handles the reply on the main thread, and
     * starts DatabaseDownloadTask with the reply's database URL and the given action. The action,
     * "DOWNLOAD" or "UPDATE", only changes the final toast. A reply whose status is not "true"
     * does nothing; an error shows the download button again so the user can retry.
     */
    public final void downloadDatabase(final String action) {
        Single appInfo = appComponent.getAppInfo(requestParam)
                .subscribeOn(Schedulers.io());
        Scheduler appInfoScheduler = AndroidSchedulers.mainThread();
        // Works like observeOn(mainThread): onSuccess and onError run on the UI thread, where they
        // touch views and start the task.
        SingleObserveOn wrapper = new SingleObserveOn<>(appInfo, appInfoScheduler);

        DisposableSingleObserver appInfoObserver = new DisposableSingleObserver() {
            @Override
            public void onSuccess(Object result) {
                ApiResponse response = (ApiResponse) result;
                if (response.getStatus().equals("true")) {
                    // Only the first entry of the data list is used.
                    AppInfo appInfo = (AppInfo) response.getData().get(0);
                    DatabaseDownloadTask databaseDownloadTask = new DatabaseDownloadTask();
                    databaseDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, appInfo.getDatabaseUrl(), action);
                }
            }

            @Override
            public void onError(Throwable e) {
                downloadButton.setVisibility(View.VISIBLE);
                Toast.makeText(app, "Something Went Wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        };

        wrapper.subscribe(appInfoObserver);
        // Added so that onDestroy disposes it and a late reply does not reach a destroyed
        // activity.
        disposables.add(appInfoObserver);
    }

    /**
     * A book already stored in bookStorage opens straight in the viewer, with columns 0, 1 and 4
     * of its row giving the id, name and read flag. Otherwise, with a download URL, a dialog
     * offers download, two read-online options and OK; with an empty URL only a toast appears.
     */
    public final void openBook(Book book) {
        Cursor book_cursor = bookStorage.queryBook(book.id);

        if (book_cursor.getCount() > 0) {
            book_cursor.moveToFirst();
            Intent intBook = new Intent(this, PdfViewerActivity.class)
                    .putExtra("DOWNLOAD_STATUS", "Y")
                    .putExtra("BOOK_ID", book_cursor.getString(0))
                    .putExtra("BOOK_NAME", book_cursor.getString(1))
                    .putExtra("HAVE_READ", book_cursor.getString(4));
            startActivity(intBook);
        } else {
            if (book.downloadUrl.isEmpty()) {
                Toast.makeText(this, "Download link not found.", Toast.LENGTH_SHORT).show();
            } else {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_reading_option);
                // find id
                TextView download = dialog.findViewById(R.id.tv_download_book);
                TextView read_here = dialog.findViewById(R.id.tv_read_online);
                TextView read_here2 = dialog.findViewById(R.id.tv_read_online2);
                Button button_ok = dialog.findViewById(R.id.buttonOk);

                // set cancel able
                dialog.setCancelable(false);
                // show
                dialog.show();

                // getPrimaryColor returns a color resource id as text, so it is parsed before
                // getColor; a non-numeric value would throw NumberFormatException.
                dialog.findViewById(R.id.divider11).setBackgroundColor(getResources().getColor(Integer.parseInt(app.getPrimaryColor())));
                dialog.findViewById(R.id.divider12).setBackgroundColor(getResources().getColor(Integer.parseInt(app.getPrimaryColor())));
                dialog.findViewById(R.id.divider13).setBackgroundColor(getResources().getColor(Integer.parseInt(app.getPrimaryColor())));

                // download button event
                download.setOnClickListener(new DownloadBookListener(this, dialog, book));
                // read online button
                read_here.setOnClickListener(new ReadOnlineClickListener(this, dialog, book));
                // second read online button
                read_here2.setOnClickListener(new ReadOnline2ClickListener(this, dialog, book));
                // ok button
                button_ok.setOnClickListener(new DialogDismissClickListener(dialog));
            }
        }
    }

    /**
     * Requests one StartApp native ad with its images downloaded automatically; on success the ads
     * land in startAppAds for the exit dialog. A failed request calls this method again, so
     * requests repeat until an ad arrives. Nothing happens when the catalogue disables StartApp,
     * and exceptions are ignored.
     */
    public final void loadStartAppAds() {
        try {
            if (database.isStartAppEnabled()) {
                startAppNativeAd = new StartAppNativeAd(this);
                NativeAdPreferences prefs = new NativeAdPreferences()
                        .setAdsNumber(1)
                        .setAutoBitmapDownload(true)
                        .setPrimaryImageSize(4)
                        .setSecondaryImageSize(1);
                AdEventListener adListener = new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        startAppAds = startAppNativeAd.getNativeAds();
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                        loadStartAppAds();
                    }
                };
                startAppNativeAd.loadAd(prefs, adListener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a non-cancelable notice with the app name in bold and underlined; Open_Internet opens
     * the system settings and leaves the dialog up, while Close_App only dismisses the dialog.
     */
    public final void showNoInternetDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_no_internet_, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        TextView appName = dialogView.findViewById(R.id.Database_AppName);
        appName.setText(Html.fromHtml("<b><u>" + getString(R.string.app_name) + "</b></u>"));
        TextView dbNotice = dialogView.findViewById(R.id.Starting_Notice);
        dbNotice.setText(Html.fromHtml(getResources().getString(R.string.noInternetMsg)));

        Button open_internet = dialogView.findViewById(R.id.Open_Internet);
        open_internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intSetting = new Intent(
                        android.provider.Settings.ACTION_SETTINGS);
                startActivity(intSetting);
            }
        });

        Button close_app = dialogView.findViewById(R.id.Close_App);
        close_app.setOnClickListener(new DialogDismissClickListener(alertDialog));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void showUpdateDatabaseDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Update Database");
        alertDialogBuilder.setIcon(this.getDrawable(R.drawable.ic_launcher));
        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (isNetworkAvailable()) {
                    if (app.isDatabaseDownloaded()) {
                        if (moreAppsTask == null || moreAppsTask.getStatus() == AsyncTask.Status.FINISHED) {
                            recyclerView.removeAllViews();
                            database.clearDatabase();
                            deleteDatabase("database.db");
                            app.setDatabaseDownloaded(false);
                            books.clear();
                            loadedBooks.clear();
                            downloadDatabase("UPDATE");
                        } else {
                            moreAppsTask.cancel(true);
                            Toast.makeText(app, "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(app, "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
                    showNoInternetDialog();
                }
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setNegativeButton("CANCEL", new CancelListener());

        alertDialogBuilder.setMessage(getString(R.string.update_database_msg));
        alertDialogBuilder.show();
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        drawerLayout.closeDrawers();
        switch (menuItem.getItemId()) {
            case R.id.favorite:
                if (app.isDatabaseDownloaded())
                    startActivity(new Intent(this, FavoriteActivity.class));
                else {
                    Toast.makeText(app, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.more_application:
                // A more-apps flag other than "0" opens the publisher search in the store; "0"
                // opens MoreApplicationActivity.
                if (app.isDatabaseDownloaded())
                    if (!database.getMoreAppsFlag().equals("0")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + database.getPublisherName())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=" + database.getPublisherName())));
                        }
                    } else {
                        startActivity(new Intent(this, MoreApplicationActivity.class));
                    }
                else {
                    Toast.makeText(app, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.setting_menu:
                if (app.isDatabaseDownloaded())
                    startActivity(new Intent(this, SettingActivity.class));
                else {
                    Toast.makeText(app, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.about_apps:
                if (app.isDatabaseDownloaded())
                    startActivity(new Intent(this, AboutAppsActivity.class));
                else {
                    Toast.makeText(app, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.delete_app_database:
                showDeleteDatabaseDialog();
                break;
            case R.id.update_apps:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                break;
            case R.id.share_apps:
                // Shares a plain-text message with the app name and its store link through the
                // system chooser.
                Intent share = new Intent();
                String message = "App Name : " + getString(R.string.app_name)
                        + "\nApp Download Link :\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, message);
                share.setType("text/plain");
                share = Intent.createChooser(share, "Share via");
                startActivity(share);
                break;
            case R.id.update_app_database:
                // Offline, the no-internet dialog appears instead of the confirmation.
                if (isNetworkAvailable()) {
                    showUpdateDatabaseDialog();
                } else {
                    showNoInternetDialog();
                }
                break;
            case R.id.exit_apps:
                showExitDialog();
                break;
            case R.id.privacy_policy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-policy.example/privacy_policy.html")));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Fills the dialog's NativeAdLayout with the first FB native ad once it has loaded. The ad is
     * unregistered first because it may still be bound to a view from an earlier dialog;
     * registering it again binds it to the freshly inflated layout. The message view is hidden
     * whenever any FB ad object exists, loaded or not.
     */
    public final void inflateFbNativeAd(final View dialogView){
        if (fbNativeAds.size() > 0){
            dialogView.findViewById(R.id.msg).setVisibility(View.GONE);
            if (fbNativeAds.get(0).isAdLoaded()) {
                fbNativeAds.get(0).unregisterView();

                // Add the Ad view into the ad container.
                NativeAdLayout nativeAdLayout = dialogView.findViewById(R.id.native_ad_container);
                nativeAdLayout.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(this);
                // Inflate the Ad view.
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad_for_dialog, nativeAdLayout, false);
                nativeAdLayout.addView(adView);

                // Add the AdOptionsView
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(this, fbNativeAds.get(0), nativeAdLayout);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                // Create native UI using the ad metadata.
                com.facebook.ads.MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(fbNativeAds.get(0).getAdvertiserName());
                nativeAdBody.setText(fbNativeAds.get(0).getAdBodyText());
                nativeAdSocialContext.setText(fbNativeAds.get(0).getAdSocialContext());
                nativeAdCallToAction.setVisibility(fbNativeAds.get(0).hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(fbNativeAds.get(0).getAdCallToAction());
                sponsoredLabel.setText(fbNativeAds.get(0).getSponsoredTranslation());

                // Register the clickable views.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdMedia);
                clickableViews.add(nativeAdSocialContext);
                clickableViews.add(nativeAdBody);

                fbNativeAds.get(0).registerViewForInteraction(
                        adView,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);
            }
        }
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String newText) {
        offset = 0;
        adCount = 0;
        searchQuery = newText.toLowerCase();
        recyclerView.removeAllViews();
        books.clear();
        loadedBooks.clear();
        LoadBooksTask loadBooksTask = new LoadBooksTask();
        loadBooksTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "SEARCH");
        return true;
    }

    @Override
    public void onBackPressed() {
        drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.changeView) {
            if (app.isDatabaseDownloaded()) {
                // The layout manager is chosen only in onCreate, so after flipping the stored view
                // type the activity restarts itself to apply it.
                if (app.getItemViewType().equals("LIST")) {
                    app.setItemViewType("GRID");
                } else {
                    app.setItemViewType("LIST");
                }
                startActivity(new Intent(this, MainActivity2.class));
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                Toast.makeText(app, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.moreApps) {
            // Same more-apps routing as the drawer item.
            if(app.isDatabaseDownloaded())
            if (!database.getMoreAppsFlag().equals("0")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + database.getPublisherName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=" + database.getPublisherName())));
                }
            } else {
                startActivity(new Intent(this, MoreApplicationActivity.class));
            }
            else {
                Toast.makeText(app, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.downloadDatabaseBtn) {
            if (isNetworkAvailable()) {
                downloadDatabase("DOWNLOAD");
            } else {
                showNoInternetDialog();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before the content view is created, so the first layout already has the translucent
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.llView);
        mainLayout.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getPrimaryColor())));

        // With a stored 15, this launch writes 16, which passes the check below; the counter then
        // goes back to 0, so the next launch writes 1.
        prefs = getSharedPreferences("counter", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        launchCount = prefs.getInt("counter", 0);
        launchCount += 1;
        prefsEditor.putInt("counter", launchCount);
        prefsEditor.apply();
        if(launchCount > 15){
            // Launches only if a ReviewInfo is already held; the request below passes its result
            // to ReviewInfoListener along with this activity.
            if(reviewInfo!= null) {
                reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(new ReviewFlowListener(this));
            }

            prefsEditor.putInt("counter", 0);
            prefsEditor.apply();
            // Falls back to the activity when no application context is available.
            Context hostContext = getApplicationContext();
            if (hostContext == null) {
                hostContext = this;
            }
            reviewManager = ReviewManagerFactory.create(hostContext);
            reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewInfoListener(this));
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        // Local store of downloaded books, used by openBook and PdfDownloadTask.
        bookStorage = BookStore.getInstance(this);
        bookStorage.openDatabase();

        LinearLayout functionLayout = (LinearLayout) findViewById(R.id.Function_Layout);
        functionLayout.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getPrimaryColor())));

        Button AtoZBtn = (Button) findViewById(R.id.AtoZ_Data);
        AtoZBtn.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getPrimaryColor())));
        AtoZBtn.setTextColor(getResources().getColor(Integer.parseInt(app.getTextColor())));
        AtoZBtn.setTextSize(app.getFontSize());

        ImageView fbPage = (ImageView) findViewById(R.id.FB_Like);

        fbPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fbPage;
                if (app.isDatabaseDownloaded()) {
                    fbPage = "fb://" + database.getFacebookPageId();
                } else {
                    fbPage = "fb://page/123456789000000";
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fbPage)));
                } catch (Exception e) {
                    Toast.makeText(app, "Facebook App not Found.", Toast.LENGTH_SHORT).show();
                }
            }

        });

        StartupHelper appInitializer = new StartupHelper(this);
        appInitializer.initialize();

        getApplicationContext();
        // appComponent supplies the Single requests for app info, config, more apps and ad units
        // used below and in downloadDatabase.
        final ComponentHolder componentHolder = ComponentHolder.getInstance();
        appComponent = componentHolder.getAppComponent();

        // Initialize the DrawerLayout and DrawerToggle
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Initialize the Navigation view
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // disable icon tint
        navigationView.setItemIconTintList(null);

        View header = navigationView.getHeaderView(0);

        LinearLayout Nav_Header = header.findViewById(R.id.llNavHeader);

        Nav_Header.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getPrimaryColor())));

        recyclerView = findViewById(R.id.reView);

        // The list or grid layout follows the stored item view type; onClick restarts the activity
        // after changing it.
        if (app.getItemViewType().equals("LIST")) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        } else {
            mainLayout.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getPrimaryColor())));
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }

        ImageView changeView = (ImageView) findViewById(R.id.changeView);
        changeView.setOnClickListener(this);

        ImageView moreApps = (ImageView) findViewById(R.id.moreApps);
        moreApps.setOnClickListener(this);

        downloadButton = (Button) findViewById(R.id.downloadDatabaseBtn);
        downloadButton.setOnClickListener(this);

        progressBar = findViewById(R.id.progress);

        // Created but not started in this method; its status gates the delete and update dialogs.
        moreAppsTask = new MoreAppsSaveTask();

        favoriteDatabase = FavoriteDatabase.getInstance(this);
        favoriteDatabase.openDatabase();

        if (app.isDatabaseDownloaded()) {
            database = DatabaseHelper.getInstance(this);
            database.openDatabase();

            // Reads extra_3 of ad_unit row 1; any value other than "0" is shown as the text of a
            // long toast.
            Cursor adUnitCursor = database.database.rawQuery("SELECT extra_3 FROM ad_unit WHERE ad_id = ?", new String[]{"1"});
            adUnitCursor.moveToFirst();
            if (!adUnitCursor.getString(0).equals("0")) {
                Toast.makeText(getApplication(), adUnitCursor.getString(0), Toast.LENGTH_LONG).show();
            }

            // onPostExecute reads adNetwork but runs on the main thread, so it runs only after
            // onCreate returns and sees the value set below.
            LoadBooksTask loadBooksTask = new LoadBooksTask();
            loadBooksTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

            admobUnitId = database.getAdmobNativeId();
            facebookPlacementId = database.getFacebookNativeId();

            // Everything in this block needs the network: four server requests, the banner
            // fragment, ad loading and the breaking-news line. Each request runs on an IO thread,
            // reports on the main thread, and joins disposables so that onDestroy ends it.
            if (isNetworkAvailable()) {
                JSONObject detailJSon = new JSONObject();
                Single appConfig = appComponent.getAppConfig(requestParam)
                        .subscribeOn(Schedulers.io());
                Scheduler configScheduler = AndroidSchedulers.mainThread();
                SingleObserveOn wrapper = new SingleObserveOn<>(appConfig, configScheduler);

                AppConfigObserver appConfigObserver = new AppConfigObserver(this);
                wrapper.subscribe(appConfigObserver);
                disposables.add(appConfigObserver);

                Single moreAppsRequest = appComponent.getMoreApps(requestParam)
                        .subscribeOn(Schedulers.io());
                Scheduler moreAppsScheduler = AndroidSchedulers.mainThread();
                SingleObserveOn wrapper2 = new SingleObserveOn<>(moreAppsRequest, moreAppsScheduler);

                MoreAppsObserver moreAppsObserver = new MoreAppsObserver(this);
                wrapper2.subscribe(moreAppsObserver);
                disposables.add(moreAppsObserver);

                Single updateDatabase = appComponent.getAdUnits(requestParam)
                        .subscribeOn(Schedulers.io());
                Scheduler adUnitsScheduler = AndroidSchedulers.mainThread();
                SingleObserveOn wrapper3 = new SingleObserveOn<>(updateDatabase, adUnitsScheduler);

                AdUnitsObserver updateDatabaseObserver = new AdUnitsObserver(this);
                wrapper3.subscribe(updateDatabaseObserver);
                disposables.add(updateDatabaseObserver);

                PackageManager pm = getPackageManager();

                Single appInfo = appComponent.getAppInfo(requestParam)
                        .subscribeOn(Schedulers.io());
                Scheduler appInfoScheduler = AndroidSchedulers.mainThread();
                SingleObserveOn wrapper4 = new SingleObserveOn<>(appInfo, appInfoScheduler);

                AppInfoObserver appInfoObserver = new AppInfoObserver(this);
                wrapper4.subscribe(appInfoObserver);
                disposables.add(appInfoObserver);

                LinearLayout linearLayout = findViewById(R.id.adViewLayout);
                linearLayout.removeAllViews();

                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                // AdFragment takes over adViewLayout after its old views are removed.
                fragmentTransaction.add(R.id.adViewLayout, new AdFragment(), null);
                fragmentTransaction.commit();

                loadAds();
                loadStartAppAds();

                final LinearLayout breakingLayout = (LinearLayout) findViewById(R.id.BreakingLayout);
                final TextView breakingTextView = (TextView) findViewById(R.id.BreakingText);
                try {
                    // Breaking news longer than five characters scrolls as a single-line marquee;
                    // -1 repeats it forever, and setSelected(true) starts it. Any exception leaves
                    // the layout as it was.
                    if (database.getBreakingNews().length() > 5) {
                        breakingLayout.setVisibility(View.VISIBLE);
                        breakingTextView.setText(Html.fromHtml(database.getBreakingNews()));
                        breakingTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        breakingTextView.setMarqueeRepeatLimit(-1);
                        breakingTextView.setSelected(true);
                        breakingTextView.setSingleLine(true);
                    } else {
                        breakingLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }

            fallbackAdId = database.getFacebookInterstitialId();

            // FB wins when both networks are enabled; with neither, adNetwork stays empty and no
            // native ads are inserted.
            if (database.isFacebookEnabled()) {
                adNetwork = "FB";
            } else if (database.isAdmobEnabled()) {
                adNetwork = "ADMOB";
            }

        } else if (isNetworkAvailable()) {
            // With no catalogue yet, it is fetched; DatabaseDownloadTask restarts this activity
            // once the catalogue is unpacked.
            downloadDatabase("DOWNLOAD");
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            Toast.makeText(app, "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
            showNoInternetDialog();
        }

        // Loads the next page when getFirstVisiblePosition reports the last loaded row, checked on
        // every scroll-state change. With offset 0, pageSize 50 and 8 inserted ads, the trigger is
        // 8 + 0 + 50 - 1 = 57, the last of 58 rows.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int adjScrollPosition = getFirstVisiblePosition(recyclerView);

                if (adjScrollPosition == adCount + offset + pageSize - 1) {//last visible item
                    // offset moves on to the next page, here from 0 to 50, and the buffer is
                    // emptied before LoadMoreBooksTask fills it.
                    offset += pageSize;
                    loadedBooks.clear();
                    LoadMoreBooksTask loadMoreBooksTask = new LoadMoreBooksTask();
                    loadMoreBooksTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                }
            }
        });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        ImageView searchButton = searchView.findViewById(R.id.search_go_btn);
        searchButton.setImageResource(R.drawable.ic_search);
        searchView.setIconifiedByDefault(true);

        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Resets paging and the query as onQueryTextSubmit does, but reloads without
                // "SEARCH", so new ads are requested.
                if (app.isDatabaseDownloaded()) {
                    offset = 0;
                    adCount = 0;
                    searchQuery = "";
                    recyclerView.removeAllViews();
                    books.clear();
                    loadedBooks.clear();
                    LoadBooksTask loadBooksTask = new LoadBooksTask();
                    loadBooksTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                }
            }
        });

        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_update_database) {
            if (isNetworkAvailable()) {
                showUpdateDatabaseDialog();
            } else {
                showNoInternetDialog();
            }
        } else if (item.getItemId() == R.id.action_setting){
            if (app.isDatabaseDownloaded())
                startActivity(new Intent(this, SettingActivity.class));
        } else if (item.getItemId() == R.id.delte_database) {
            showDeleteDatabaseDialog();
        } else if (item.getItemId() == R.id.favorite_menu) {
            if (app.isDatabaseDownloaded())
                startActivity(new Intent(this, FavoriteActivity.class));
            else {
                Toast.makeText(app, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == R.id.about_apps) {
            if (app.isDatabaseDownloaded())
                startActivity(new Intent(this, AboutAppsActivity.class));
            else {
                Toast.makeText(app, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
            }
        }

        return true;
    }

    @SuppressLint("StaticFieldLeak")
    public final class LoadBooksTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Set from the first execute argument in doInBackground and read in onPostExecute.
         */
        public String requestType;
        // The rows read in doInBackground, added to books on the main thread in onPostExecute.
        public final ArrayList<Book> rows = new ArrayList<>();

        public LoadBooksTask() {
            requestType = "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
            recyclerView.removeAllViews();
            // The page size is 50 for searches and for the full list alike.
            if (searchQuery.equals(""))
                pageSize = 50;
            else
                pageSize = 50;
        }

        @Override
        protected Boolean doInBackground(String... task) {
            Boolean getData = false;
            requestType = task[0];

            // Runs on the background thread; the 14 columns of each row become one Book, in column
            // order.
            Cursor booksCursor = database.getBooks(offset, pageSize, searchQuery);

            if (booksCursor.getCount() > 0) {
                getData = true;
                booksCursor.moveToFirst();

                do {
                    Book bookList = new Book(booksCursor.getString(0),
                            booksCursor.getString(1),
                            booksCursor.getString(2),
                            booksCursor.getString(3),
                            booksCursor.getString(4),
                            booksCursor.getString(5),
                            booksCursor.getString(6),
                            booksCursor.getString(7),
                            booksCursor.getString(8),
                            booksCursor.getString(9),
                            booksCursor.getString(10),
                            booksCursor.getString(11),
                            booksCursor.getString(12),
                            booksCursor.getString(13));
                    rows.add(bookList);
                } while (booksCursor.moveToNext());
            }
            booksCursor.close();

            // True only when the query returned at least one row.
            return getData;
        }

        @Override
        protected void onPostExecute(Boolean data) {
            super.onPostExecute(data);
            // Callers empty books before starting this task, so it now holds just this page,
            // before any ads.
            books.addAll(rows);

            if (data) {
                // A search places ads already loaded for the first page and marks the search as
                // active for the exit dialog.
                if (requestType.equals("SEARCH")) {

                    if (adNetwork.equals("FB")) {
                        insertFbAds(MainActivity2.this);
                        searchActive = "1";
                    } else if (adNetwork.equals("ADMOB")) {
                        insertAdmobAds(MainActivity2.this);
                        searchActive = "1";
                    }
                } else {
                    if (isNetworkAvailable()) {
                        if (adNetwork.equals("FB")) {
                            // One FB ad per six books, between 1 and 10: 50 books ask for 8, 70
                            // for 10 instead of 11, and 3 for 1 instead of 0. A single ad uses a
                            // plain NativeAd request; more use NativeAdsManager.
                            int adsToLoad = books.size() / 6;

                            if (adsToLoad >= 10) {
                                adsToLoad = 10;
                            } else if (adsToLoad == 0) {
                                adsToLoad = 1;
                            }
                            // Old FB ads are dropped before the new request.
                            fbNativeAds.clear();

                            if (adsToLoad == 1) {
                                // Create a native ad request.
                                NativeAd nativeAd = new NativeAd(MainActivity2.this, facebookPlacementId);

                                // Create a native ad listener.
                                FbNativeAdListener nativeAdListener = new FbNativeAdListener(MainActivity2.this);

                                nativeAd.loadAd(
                                        nativeAd.buildLoadAdConfig()
                                                .withAdListener(nativeAdListener)
                                                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE)
                                                .build());
                            } else {
                                fbAdsManager = new NativeAdsManager(MainActivity2.this, facebookPlacementId, adsToLoad);
                                fbAdsManager.setListener(new FbAdsManagerListener(MainActivity2.this));
                                // Request ads from the Facebook
                                fbAdsManager.loadAds();
                            }
                        } else if (adNetwork.equals("ADMOB")) {
                            loadAdmobAds(MainActivity2.this);
                        }
                    }
                }
                // The adapter receives the books list and this activity twice, as both book click
                // listener and book action listener.
                adapter = new BookAdapter(MainActivity2.this, app.getItemViewType(), books, MainActivity2.this, MainActivity2.this);
                recyclerView.setAdapter(adapter);
            } else {
                // With no rows the adapter is not replaced.
                Toast.makeText(app, "Sorry! No data found.", Toast.LENGTH_SHORT).show();
            }

            dismissLoadingDialog();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class LoadMoreBooksTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            pageSize = 50;
        }

        @Override
        protected Boolean doInBackground(String... task) {
            Cursor booksCursor = database.getBooks(offset, pageSize, searchQuery);

            if (booksCursor.getCount() > 0) {
                booksCursor.moveToFirst();

                do {
                    Book bookList = new Book(booksCursor.getString(0),
                            booksCursor.getString(1),
                            booksCursor.getString(2),
                            booksCursor.getString(3),
                            booksCursor.getString(4),
                            booksCursor.getString(5),
                            booksCursor.getString(6),
                            booksCursor.getString(7),
                            booksCursor.getString(8),
                            booksCursor.getString(9),
                            booksCursor.getString(10),
                            booksCursor.getString(11),
                            booksCursor.getString(12),
                            booksCursor.getString(13));
                    loadedBooks.add(bookList);
                } while (booksCursor.moveToNext());
            }
            booksCursor.close();

            // Always true, even for an empty page, so onPostExecute always appends.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean data) {
            super.onPostExecute(data);

            // Ads are inserted into the newly loaded page only
            if (adNetwork.equals("FB")) {
                // FB ads are placed only when the NativeAdsManager path was used and has finished
                // loading; if only single-ad requests were made, the manager is null and the page
                // gets none.
                if (fbAdsManager != null && fbAdsManager.isLoaded()) {
                    recyclerView.stopScroll();
                    int fbAdCount = fbNativeAds.size();
                    if (fbAdCount > 0) {
                        int j = 0;
                        // Same placement rule as insertFbAds, with indexes relative to the page;
                        // an empty page still gets one ad, since size 0 is at most 6.
                        if (loadedBooks.size() <= 6) {
                            loadedBooks.add(loadedBooks.size(), fbNativeAds.get(0));
                            adCount += 1;
                        } else {
                            for (int i = 6; i < loadedBooks.size(); i += 7) {
                                loadedBooks.add(i, fbNativeAds.get(j));
                                ++j;
                                if (j == fbAdCount) {
                                    j = 0;
                                }

                                adCount += 1;
                            }
                        }
                    }
                }
            } else if (adNetwork.equals("ADMOB")) {
                // AdMob ads need a loader that has finished loading.
                if (admobLoader != null && !admobLoader.isLoading()) {
                    recyclerView.stopScroll();
                    int admobAdCount = admobNativeAds.size();
                    if (admobAdCount > 0) {
                        int j = 0;
                        if (loadedBooks.size() < 6) {
                            loadedBooks.add(loadedBooks.size(), admobNativeAds.get(0));
                            adCount += 1;
                        } else {
                            for (int i = 6; i < loadedBooks.size(); i += 7) {
                                loadedBooks.add(i, admobNativeAds.get(j));
                                ++j;
                                if (j == admobAdCount) {
                                    j = 0;
                                }

                                adCount += 1;
                            }
                        }
                    }
                }
            }

            // Appends to the adapter's own item list rather than to books, then refreshes the
            // whole list.
            adapter.items.addAll(loadedBooks);
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class MoreAppsSaveTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... task) {
            // Cleared so that index i lines up with moreApps index i.
            moreAppIcons.clear();

            for (int i = 0; i < moreApps.size(); i++) {
                moreAppIcons.add(getIconBase64(moreApps.get(i).getIconUrl()));
            }

            Cursor dataCursor = database.getMoreApps();

            if (dataCursor.getCount() > 0) {
                database.database.delete("more_apps", null, null);
            }

            // Bounded by the icon list, which has one entry per item in moreApps.
            for (int i = 0; i < moreAppIcons.size(); i++) {
                MoreAppItem appItem = moreApps.get(i);
                appItem.setIconBase64(moreAppIcons.get(i));

                database.insertMoreApp(appItem);
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean data) {
            super.onPostExecute(data);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class PdfDownloadTask extends AsyncTask<Book, String, Boolean> {
        public Book book;
        public long downloadedBytes;

        public PdfDownloadTask() {
            downloadedBytes = 0;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDownloadDialog();
        }

        @Override
        protected Boolean doInBackground(Book... booksUrl) {
            try {
                book = booksUrl[0];
                URL url = new URL(book.downloadUrl);
                URLConnection connection = url.openConnection();
                connection.connect();
                // This connection's content length is the 100% mark; the bytes themselves are read
                // from the separate stream opened on the next line.
                int fileLength = connection.getContentLength();

                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Named after the book id, so a new download of the same book overwrites the file.
                pdfFile = new File(getFilesDir(), book.id + ".pdf");
                OutputStream outputStream = new FileOutputStream(pdfFile);

                byte data[] = new byte[1024];
                int count;

                while ((count = input.read(data)) != -1) {
                    downloadedBytes += count;
                    // Percent so far: 512000 of 1024000 bytes gives 50.
                    int progress = (int) (downloadedBytes * 100 / fileLength);
                    publishProgress(progress + "");
                    outputStream.write(data, 0, count);
                }

                outputStream.flush();
                outputStream.close();
                input.close();
            } catch (Exception e) {
                // Any URL or IO error returns here, before the book is recorded.
                return false;
            }

            Book bookList = book;
            final String book_id = bookList.id;
            String filePath = "";

            Cursor pdfCursor = database.getBookDetails(book_id);

            if (pdfCursor.getCount() > 0) {
                pdfCursor.moveToFirst();
                // Column 3 is the parent id. "1" takes the path from the category in column 2; any
                // other value takes it from the parent itself. With no detail row, the path stays
                // empty.
                String parentID = pdfCursor.getString(3);
                if (parentID.equals("1")) {
                    filePath = database.getPathByCategory(pdfCursor.getString(2));
                } else {
                    filePath = database.getPathByParent(pdfCursor.getString(3));
                }
            }

            // The result of insertBook alone decides success.
            boolean bool = bookStorage.insertBook(book_id, bookList.name, filePath);

            if (bool) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Runs on the main thread with the percent text sent by publishProgress.
            fileProgressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(Boolean isDownloaded) {
            if (isDownloaded) {
                Toast.makeText(MainActivity2.this, "Download Successful.", Toast.LENGTH_SHORT).show();
                // A newly downloaded book opens marked as not yet read.
                Intent intBook = new Intent(MainActivity2.this, PdfViewerActivity.class)
                        .putExtra("DOWNLOAD_STATUS", "Y")
                        .putExtra("BOOK_ID", book.id)
                        .putExtra("BOOK_NAME", book.name)
                        .putExtra("HAVE_READ", "N");
                startActivity(intBook);
            } else {
                Toast.makeText(MainActivity2.this, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
            }
            hideDownloadDialog();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class DatabaseDownloadTask extends AsyncTask<String, String, Boolean> {
        public long downloadedBytes;
        public String databaseAction;

        public DatabaseDownloadTask() {
            downloadedBytes = 0;
            databaseAction = "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            downloadProgressDialog.show();
            // The catalogue counts as absent until onPostExecute confirms success, and the lists
            // are emptied so that no stale rows remain.
            app.setDatabaseDownloaded(false);
            recyclerView.removeAllViews();
            books.clear();
            loadedBooks.clear();
        }

        @Override
        protected Boolean doInBackground(String... task) {

            try {
                URL url = new URL(task[0]);
                databaseAction = task[1];
                URLConnection connection;

                // Kept in the database directory under databaseZipName, so deleteDatabase can
                // remove it after unpacking.
                databaseFile = new File(getDatabasePath(databaseZipName).getAbsolutePath());

                byte data[] = new byte[8192];

                connection = url.openConnection();

                long databaseFileLength = 0;
                BufferedOutputStream outputStream;
                // A partial zip from an earlier failed attempt is resumed: the Range header asks
                // for bytes from its length onward, and the file is opened for appending.
                if (databaseFile.exists()) {
                    databaseFileLength = databaseFile.length();
                    connection.setRequestProperty("Range", "bytes=" + databaseFileLength + "-");
                    outputStream = new BufferedOutputStream(new FileOutputStream(databaseFile, true));
                } else {
                    outputStream = new BufferedOutputStream(new FileOutputStream(databaseFile));
                }

                connection.connect();
                // A server that ignores the range sends the whole file: write it from the start.
                if (databaseFileLength > 0 && connection.getHeaderField("Content-Range") == null) {
                    outputStream.close();
                    outputStream = new BufferedOutputStream(new FileOutputStream(databaseFile));
                    databaseFileLength = 0;
                }

                // total length includes the part already downloaded, for the 0-100% progress
                BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
                int totalFileLength = (int) (connection.getContentLength() + databaseFileLength);
                // Counting starts at the bytes on disk: with 4,000,000 already there and 6,000,000
                // sent, the total is 10,000,000 and the first reported percent is at least 40.
                downloadedBytes = databaseFileLength;

                int count;
                while ((count = inputStream.read(data)) != -1) {
                    downloadedBytes += count;
                    int progress = (int) (downloadedBytes * 100 / totalFileLength);
                    publishProgress(progress + "");
                    outputStream.write(data, 0, count);
                }

                inputStream.close();
                outputStream.flush();
                outputStream.close();
                // The zip is unpacked next to database.db, in the database directory.
                String zipFilePath = getDatabasePath(databaseZipName).getAbsolutePath();
                String unZipLocation = getDatabasePath("database.db").getParent();
                boolean extracted = false;
                try {
                    ZipArchive zipArchive = new ZipArchive(zipFilePath);
                    // ZipArchive decides whether repair runs before extraction; any failure here
                    // only leaves extracted false.
                    if (zipArchive.needsRepair()) {
                        zipArchive.repair();
                    }
                    zipArchive.extractTo(unZipLocation);
                    extracted = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The zip is deleted whether or not unpacking worked, so the next attempt starts
                // over; only a failure during the download itself leaves a partial file to resume.
                deleteDatabase(databaseZipName);
                if (!extracted) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }

            // The fresh catalogue carries no favorite marks, so each final_id kept in the separate
            // favorite database is marked again with updateFavorite("1", id).
            database = DatabaseHelper.getInstance(MainActivity2.this);
            database.openDatabase();

            Cursor favoriteCursor = favoriteDatabase.database.rawQuery("SELECT final_id FROM favorite", null);
            if (favoriteCursor.getCount() > 0) {
                favoriteCursor.moveToFirst();
                do {
                    database.updateFavorite("1",
                            favoriteCursor.getString(0));
                } while (favoriteCursor.moveToNext());
            }

            return true;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            downloadProgressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(Boolean isDownloaded) {
            // On success the activity restarts, so onCreate takes its catalogue-present path; on
            // failure the download button returns for a retry.
            if (isDownloaded) {
                if (databaseAction.equals("DOWNLOAD")) {
                    Toast.makeText(MainActivity2.this, "Database Download Successful.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity2.this, "Database Update Successful.", Toast.LENGTH_SHORT).show();
                }
                app.setDatabaseDownloaded(true);
                downloadButton.setVisibility(View.GONE);
                downloadProgressDialog.dismiss();
                startActivity(new Intent(MainActivity2.this, MainActivity2.class));
                finish();
            } else {
                app.setDatabaseDownloaded(false);
                Toast.makeText(MainActivity2.this, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
                downloadButton.setVisibility(View.VISIBLE);
                downloadProgressDialog.dismiss();
            }
        }

    }
}
