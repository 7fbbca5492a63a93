/*
 * Lists content rows for the category and sub-category named in the intent extras, mixes native
 * ads into the list, filters the list by search text, and downloads a row's PDF. LoadBooksTask
 * fills items with the first window of rows from DatabaseHelper.getContents and builds a new
 * ContentAdapter. After that, the scroll listener runs AppendBooksTask for each further window,
 * which fills pendingItems and appends it to the adapter. The tasks, the scroll listener and the
 * search timer all share offset, pageSize, query and adCount, so a search resets offset and
 * adCount before reloading. PdfDownloadTask saves a PDF under the app's files directory, records
 * it in BookStore and opens PdfViewerActivity.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import da.ebook.hadith.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import garteto.AdFragment;
import garteto.AdmobNativeAdListener;
import garteto.FavoriteDatabase;
import garteto.BookStore;
import garteto.ContentAdapter;
import garteto.ContentItem;
import garteto.DatabaseHelper;
import garteto.FbNativeAdListener;
import garteto.FbAdsManagerListener;
import androidx.fragment.app.FragmentManager;

public class FinalContentActivity extends BaseActivity implements ContentAdapter.ContentCallback, ContentAdapter.ItemClickListener, SearchView.OnQueryTextListener {
    /**
     * mainId and subId select the rows in every getContents call; they stay "" when the intent
     * carries no extras.
     */
    public String mainId = "";
    public String mainTitle = "";
    public String title = "";
    public String subId = "";
    /**
     * Lowercased search text passed to getContents; it is "" until a search runs and becomes ""
     * again when the search box is emptied.
     */
    public String query = "";
    /**
     * Row offset of the window most recently requested; the scroll listener advances it by
     * pageSize, and a search sets it back to 0.
     */
    public int offset = 0;
    /**
     * Rows per window; both loading tasks set it to 50 in onPreExecute.
     */
    public int pageSize = 50;
    /**
     * Content rows and ad objects in display order, handed to the ContentAdapter built in
     * LoadBooksTask; typed Object because ads sit between ContentItem rows.
     */
    public final ArrayList<Object> items = new ArrayList();
    public RecyclerView recyclerView;
    public ContentAdapter adapter;
    public ProgressBar progressBar;
    /**
     * Pending debounce timer for the search box; each text change cancels it and starts a new one.
     */
    public CountDownTimer searchTimer;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    /**
     * Ads inserted since the last search reset; the scroll listener adds it to the row count so a
     * list position still matches the end of the loaded rows.
     */
    public int adCount = 0;
    public int pageIndex = 0;
    /**
     * Row taps since the last interstitial; ContentAdapter shows one every getAdInterval() taps.
     */
    public int tapCount = 0;

    /**
     * The Cancel button in onPreExecute cancels whatever task this field holds, so a task must be
     * stored here before it is executed.
     */
    public PdfDownloadTask downloadTask;
    public BookStore bookStorage;

    /**
     * Target of the current download, set in doInBackground to the book id plus ".pdf" inside
     * getFilesDir().
     */
    public File pdfFile;

    public FavoriteDatabase favoriteDatabase;
    public String fbPlacementId;
    public SearchView searchView;
    public String adUnitId;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The toolbar's up arrow acts exactly like the back button; returning true marks the
     * navigation as handled.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Content database; it is opened in onCreate before any task queries it.
     */
    public DatabaseHelper dbHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_content);

        ((LinearLayout) findViewById(R.id.llView)).setBackgroundColor(getResources().getColor(Integer.parseInt(app.getBgColor())));

        // Without extras the ids and title keep their "" defaults, and getContents runs with empty
        // ids.
        if (getIntent().getExtras() != null) {
            this.mainId = getIntent().getExtras().getString("MAIN_ID");
            this.mainTitle = getIntent().getExtras().getString("MAIN_TITLE");
            this.title = getIntent().getExtras().getString("TITLE");
            this.subId = getIntent().getExtras().getString("SUB_ID");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(this.title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
        }
        // All three databases are opened here, before LoadBooksTask starts, because that task's
        // background query goes through dbHelper.
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        this.dbHelper = databaseHelper;
        databaseHelper.openDatabase();

        BookStore instance = BookStore.getInstance(this);
        this.bookStorage = instance;
        instance.openDatabase();

        this.favoriteDatabase = FavoriteDatabase.getInstance(this);
        favoriteDatabase.openDatabase();
        this.adUnitId = this.dbHelper.getAdmobNativeId();
        this.fbPlacementId = this.dbHelper.getFacebookNativeId();
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.fallbackAdId = this.dbHelper.getFacebookInterstitialId();
        // Facebook wins when both networks are enabled. With neither enabled, adNetwork stays ""
        // and every ad branch in the tasks is skipped.
        if (this.dbHelper.isFacebookEnabled()) {
            this.adNetwork = "FB";
        } else if (this.dbHelper.isAdmobEnabled()) {
            this.adNetwork = "ADMOB";
        }
        // Rows load only once app reports the database as downloaded; otherwise no adapter is set
        // and the list stays empty.
        if (app.isDatabaseDownloaded()) {
            new LoadBooksTask().execute(new String[]{""});
        }
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Loads the next page once the last item of the current page is reached.
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
                int visiblePosition = BaseActivity.getFirstVisiblePosition(recyclerView);
                FinalContentActivity finalContentActivity = FinalContentActivity.this;
                int nextOffset = finalContentActivity.offset + finalContentActivity.pageSize;
                // The target counts inserted ads. Example: offset 0, pageSize 50 and 8 ads give 0
                // + 50 + 8 - 1 = 57, the last index of a 58-entry list. The check is an exact
                // match, tested only when the scroll state changes.
                if (visiblePosition == finalContentActivity.adCount + nextOffset - 1) {
                    finalContentActivity.offset = nextOffset;
                    // pendingItems is cleared on the UI thread before the new task starts filling
                    // it in the background.
                    finalContentActivity.pendingItems.clear();
                    new AppendBooksTask().execute(new String[]{""});
                }
            }
        });
        // The banner fragment and the ad preload are set up only when a connection is available.
        if (isNetworkAvailable()) {
            ((LinearLayout) findViewById(R.id.adViewLayout)).removeAllViews();
            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            this.fragmentTransaction = transaction;
            transaction.add(R.id.adViewLayout, new AdFragment(), null);
            this.fragmentTransaction.commit();
            loadAds();
        }
    }

    /**
     * Rows of one appended window plus the ads mixed into them; AppendBooksTask fills it in
     * doInBackground and reads it in onPostExecute.
     */
    public final ArrayList<Object> pendingItems = new ArrayList<>();

    @SuppressLint({"StaticFieldLeak"})
    public final class AppendBooksTask extends AsyncTask<String, String, Boolean> {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            FinalContentActivity.this.progressBar.setVisibility(View.VISIBLE);
            FinalContentActivity.this.pageSize = 50;
        }

        @Override
        public final Boolean doInBackground(String... strings) {
            // The current query is passed, so paging during a search continues the filtered
            // results.
            Cursor cursor = FinalContentActivity.this.dbHelper.getContents(mainId, subId, offset, pageSize, query);
            // An empty window adds nothing, and onPostExecute then appends an empty list.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // Cursor columns 0 to 12 go to the ContentItem constructor in order.
                    ContentItem contentItem = new ContentItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12));
                    pendingItems.add(contentItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return true;
        }

        @Override
        public final void onPostExecute(Boolean bool) {
            int i;
            super.onPostExecute(bool);
            // Ads are mixed in only after the chosen network has finished loading: a loaded
            // NativeAdsManager for Facebook, or an AdLoader that is no longer loading for AdMob.
            // Otherwise the rows are appended without ads.
            if (adNetwork.equals("FB")) {
                if (nativeAdsManager != null && nativeAdsManager.isLoaded()) {
                    recyclerView.stopScroll();
                    if (fbAds.size() > 0 && pendingItems.size() > 0) {
                        // A window of at most six rows gets one ad at its end. Longer windows get
                        // ads at index 6 and every 7th index after it, so six rows sit between
                        // ads. The <= test against the growing size can also put an ad last: 12
                        // rows get ads at 6 and 13, for 14 entries.
                        if (pendingItems.size() <= 6) {
                            pendingItems.add(pendingItems.size(), fbAds.get(0));
                            FinalContentActivity finalContentActivity = FinalContentActivity.this;
                            finalContentActivity.adCount = finalContentActivity.adCount + 1;
                        } else {
                            int i2 = 6;
                            for (int i3 = 0; i2 <= pendingItems.size(); i3 = i) {
                                pendingItems.add(i2, fbAds.get(i3));
                                i = i3 + 1;
                                // Wrapping the index back to 0 reuses the loaded ads when there
                                // are more slots than ads.
                                if (i == fbAds.size()) {
                                    i = 0;
                                }
                                FinalContentActivity finalContentActivity2 = FinalContentActivity.this;
                                finalContentActivity2.adCount = finalContentActivity2.adCount + 1;
                                i2 += 7;
                            }
                        }
                    }
                }
            } else if (adNetwork.equals("ADMOB") && adLoader != null && !adLoader.isLoading()) {
                recyclerView.stopScroll();
                if (admobAds.size() > 0 && pendingItems.size() > 0) {
                    // AdMob uses strict comparisons. Fewer than six rows get one trailing ad,
                    // exactly six get none, and 12 rows get a single ad at index 6.
                    if (pendingItems.size() < 6) {
                        pendingItems.add(pendingItems.size(), admobAds.get(0));
                        FinalContentActivity finalContentActivity3 = FinalContentActivity.this;
                        finalContentActivity3.adCount = finalContentActivity3.adCount + 1;
                    } else {
                        int i4 = 6;
                        for (int i5 = 0; i4 < pendingItems.size(); i5 = i) {
                            pendingItems.add(i4, admobAds.get(i5));
                            i = i5 + 1;
                            if (i == admobAds.size()) {
                                i = 0;
                            }
                            FinalContentActivity finalContentActivity4 = FinalContentActivity.this;
                            finalContentActivity4.adCount = finalContentActivity4.adCount + 1;
                            i4 += 7;
                        }
                    }
                }
            }
            // The new entries go into the adapter's own items list, and the whole list is redrawn.
            ContentAdapter contentAdapter = FinalContentActivity.this.adapter;
            contentAdapter.items.addAll(pendingItems);
            contentAdapter.notifyDataSetChanged();
            FinalContentActivity.this.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * AdMob native ads available for insertion; loadAdmobAds clears it before each new request.
     */
    public final ArrayList admobAds = new ArrayList();

    /**
     * Facebook native ads available for insertion; LoadBooksTask clears it before each new
     * Facebook request.
     */
    public final ArrayList<NativeAd> fbAds = new ArrayList();

    /**
     * Set by loadAdmobAds; AppendBooksTask checks isLoading() on it before inserting AdMob ads.
     */
    public AdLoader adLoader;

    /**
     * Set only when more than one Facebook ad is requested; AppendBooksTask inserts Facebook ads
     * only when this is non-null and loaded.
     */
    public NativeAdsManager nativeAdsManager;

    /**
     * "FB", "ADMOB" or "", as chosen in onCreate.
     */
    public String adNetwork = "";

    /**
     * Connects the search action of the sub_category menu to this activity's query listener and to
     * the searchable configuration of this component.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sub_category, menu);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(true);
        return true;
    }

    /**
     * Debounces typing: each call cancels the previous timer, so a reload runs only after 1000 ms
     * with no further change. Typing three letters within a second starts three timers, and only
     * the last reaches onFinish.
     */
    @Override
    public final boolean onQueryTextChange(final String text) {
        CountDownTimer countDownTimer = this.searchTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.searchTimer = new CountDownTimer(1000, 1000) {
            // The tick interval equals the total duration, and ticks are ignored; only onFinish
            // does work.
            @Override
            public final void onTick(long j) {
            }

            @Override
            public final void onFinish() {
                // offset and adCount return to 0, so paging and the scroll trigger start over for
                // the new result set.
                offset = 0;
                adCount = 0;
                query = text.toLowerCase();
                // Old views and items are cleared and the adapter notified before the reload, so
                // old rows do not show next to new ones.
                recyclerView.removeAllViews();
                items.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The "SEARCH" action makes LoadBooksTask insert ads that are already loaded
                // instead of requesting new ones.
                new LoadBooksTask().execute(new String[]{"SEARCH"});
            }
        }.start();
        return true;
    }

    /**
     * Returning false leaves submission to SearchView's default handling; the list reacts only to
     * text changes.
     */
    @Override
    public final boolean onQueryTextSubmit(String text) {
        return false;
    }

    @Override
    public final void onItemClick(String str) {
    }

    // Inserts an ad after every six items, cycling through the loaded ads.
    public static void insertAdmobAds(FinalContentActivity finalContentActivity) {
        finalContentActivity.recyclerView.stopScroll();
        ArrayList ads = finalContentActivity.admobAds;
        // With no ads loaded, nothing is inserted and the adapter is not notified.
        if (ads.size() > 0) {
            int i = 0;
            int i2 = 6;
            // Fewer than six entries get one trailing ad. Otherwise indexes 6, 13, 20 and so on
            // are filled while they are below the growing size: 20 rows get ads at 6, 13 and 20,
            // for 23 entries, and exactly six rows get none.
            if (finalContentActivity.items.size() < 6) {
                finalContentActivity.items.add(finalContentActivity.items.size(), ads.get(0));
                finalContentActivity.adCount++;
            } else {
                while (i2 < finalContentActivity.items.size()) {
                    finalContentActivity.items.add(i2, ads.get(i));
                    int i3 = i + 1;
                    if (i3 == ads.size()) {
                        i3 = 0;
                    }
                    finalContentActivity.adCount++;
                    i2 += 7;
                    i = i3;
                }
            }
            // The adapter is notified once, after all insertions, so it must already exist when
            // this runs.
            finalContentActivity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests AdMob native ads for adUnitId, with results going to AdmobNativeAdListener. The
     * loader is kept in adLoader so AppendBooksTask can tell whether loading has finished.
     */
    public static void loadAdmobAds(FinalContentActivity finalContentActivity) {
        int size = finalContentActivity.items.size() / 6;
        // Ads from an earlier request are dropped before the new request starts.
        finalContentActivity.admobAds.clear();
        new AdLoader.Builder(finalContentActivity, finalContentActivity.adUnitId);

        AdLoader loader = new AdLoader.Builder(finalContentActivity, finalContentActivity.adUnitId).forNativeAd(new AdmobNativeAdListener(finalContentActivity)).build();
        AdRequest.Builder builder = new AdRequest.Builder();

        finalContentActivity.adLoader = loader;
        loader.loadAd(builder.build());
    }

    // Inserts an ad after every six items, cycling through the loaded ads.
    public static void insertFbAds(FinalContentActivity finalContentActivity) {
        finalContentActivity.recyclerView.stopScroll();
        ArrayList ads = finalContentActivity.fbAds;
        if (ads.size() > 0) {
            int i = 0;
            int i2 = 6;
            // Facebook placement uses <=: up to six entries get one trailing ad, and the loop can
            // also put an ad last. For example, 12 rows get ads at 6 and 13, for 14 entries.
            if (finalContentActivity.items.size() <= 6) {
                finalContentActivity.items.add(finalContentActivity.items.size(), ads.get(0));
                finalContentActivity.adCount++;
            } else {
                while (i2 <= finalContentActivity.items.size()) {
                    finalContentActivity.items.add(i2, ads.get(i));
                    int i3 = i + 1;
                    if (i3 == ads.size()) {
                        i3 = 0;
                    }
                    finalContentActivity.adCount++;
                    i2 += 7;
                    i = i3;
                }
            }
            finalContentActivity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @SuppressLint({"StaticFieldLeak"})
    public final class LoadBooksTask extends AsyncTask<String, Integer, Boolean> {
        public String action;
        public final ArrayList<ContentItem> rows = new ArrayList<>();

        public LoadBooksTask() {
            this.action = "";
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // The loading dialog stays up until onPostExecute dismisses it, whatever the result.
            FinalContentActivity.this.showLoadingDialog();
            if (FinalContentActivity.this.query.equals("")) {
                // pageSize ends up 50 whether or not a query is set.
                FinalContentActivity.this.pageSize = 50;
                return;
            }
            FinalContentActivity.this.pageSize = 50;
        }

        @Override
        public final Boolean doInBackground(String... strArr) {
            Boolean result;
            // action is the first execute argument: onCreate passes "" and the search timer passes
            // "SEARCH".
            this.action = strArr[0];
            Cursor cursor = FinalContentActivity.this.dbHelper.getContents(mainId, subId, offset, pageSize, query);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    ContentItem contentItem = new ContentItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12));
                    // Rows are collected here and added to items on the UI thread. The task returns
                    // false when the window holds no rows.
                    rows.add(contentItem);
                } while (cursor.moveToNext());
                result = Boolean.TRUE;
            } else {
                result = Boolean.FALSE;
            }
            cursor.close();
            return result;
        }

        @Override
        public final void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            // Rows are added before the result is checked; for an empty window the list is simply
            // empty.
            FinalContentActivity.this.items.addAll(rows);
            if (bool.booleanValue()) {
                // A search reuses ads already loaded. A first load requests new ones, and only
                // when a connection is available.
                if (this.action.equals("SEARCH")) {
                    if (adNetwork.equals("FB")) {
                        FinalContentActivity.insertFbAds(FinalContentActivity.this);
                    } else if (adNetwork.equals("ADMOB")) {
                        FinalContentActivity.insertAdmobAds(FinalContentActivity.this);
                    }
                } else if (FinalContentActivity.this.isNetworkAvailable()) {
                    if (adNetwork.equals("FB")) {
                        // One Facebook ad is requested per six entries, clamped to 1..10: 50 rows
                        // give 8, 3 rows give 0 raised to 1, and 70 rows give 11 cut to 10.
                        int size = FinalContentActivity.this.items.size() / 6;
                        if (size >= 10) {
                            size = 10;
                        } else if (size == 0) {
                            size = 1;
                        }
                        fbAds.clear();
                        // A single ad is loaded as a plain NativeAd without media caching and
                        // leaves nativeAdsManager unchanged. Larger counts go through a
                        // NativeAdsManager, which AppendBooksTask checks later.
                        if (size == 1) {
                            NativeAd nativeAd = new NativeAd(FinalContentActivity.this, fbPlacementId);
                            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new FbNativeAdListener(FinalContentActivity.this)).withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE).build());
                        } else {
                            NativeAdsManager nativeAdsManager = new NativeAdsManager(FinalContentActivity.this, fbPlacementId, size);
                            FinalContentActivity.this.nativeAdsManager = nativeAdsManager;
                            nativeAdsManager.setListener(new FbAdsManagerListener(FinalContentActivity.this));
                            FinalContentActivity.this.nativeAdsManager.loadAds();
                        }
                    } else if (adNetwork.equals("ADMOB")) {
                        FinalContentActivity.loadAdmobAds(FinalContentActivity.this);
                    }
                }
                // Every successful load creates a new adapter over items, replacing any earlier
                // one; this activity serves as both content callback and click listener.
                FinalContentActivity.this.adapter = new ContentAdapter(FinalContentActivity.this, FinalContentActivity.this.items, FinalContentActivity.this, FinalContentActivity.this);
                FinalContentActivity.this.recyclerView.setAdapter(FinalContentActivity.this.adapter);
            } else {
                // When the window is empty, the previous adapter stays in place.
                Toast.makeText(FinalContentActivity.this.app, "Sorry! No data found.", Toast.LENGTH_SHORT).show();
            }
            FinalContentActivity.this.dismissLoadingDialog();
        }
    }

    @SuppressLint({"StaticFieldLeak"})
    public final class PdfDownloadTask extends AsyncTask<ContentItem, String, Boolean> {
        public ContentItem book;
        // Bytes in the file so far, including any part already on disk before this run.
        public long downloaded;

        public PdfDownloadTask() {
            this.downloaded = 0;
        }

        @Override
        public final Boolean doInBackground(ContentItem... bookItems) {
            BufferedInputStream inputStream;
            BufferedOutputStream outputStream;
            this.book = bookItems[0];
            try {
                // Any exception, from building the URL to the last write, ends the task with
                // false.
                URLConnection connection = new URL(book.downloadLink).openConnection();
                pdfFile = new File(FinalContentActivity.this.getFilesDir(), book.id + ".pdf");
                long length;
                // Resumes a partial download by requesting only the missing bytes.
                if (pdfFile.exists()) {
                    length = pdfFile.length();
                    // Example: a 400000-byte partial file sends "Range: bytes=400000-", and the
                    // file is opened in append mode.
                    connection.setRequestProperty("Range", "bytes=" + length + "-");
                    outputStream = new BufferedOutputStream(new FileOutputStream(FinalContentActivity.this.pdfFile, true));
                } else {
                    length = 0;
                    outputStream = new BufferedOutputStream(new FileOutputStream(FinalContentActivity.this.pdfFile));
                }
                connection.connect();
                // A server that ignores the range sends the whole file: write it from the start.
                if (length > 0 && connection.getHeaderField("Content-Range") == null) {
                    outputStream.close();
                    outputStream = new BufferedOutputStream(new FileOutputStream(FinalContentActivity.this.pdfFile));
                    length = 0;
                }
                inputStream = new BufferedInputStream(connection.getInputStream());
                byte[] data = new byte[8192];
                // For a resumed download, getContentLength() is the remaining size, so the
                // existing length is added. 400000 on disk plus 600000 remaining gives 1000000,
                // and 500000 downloaded shows 50.
                int totalLength = (int) (connection.getContentLength() + length);
                downloaded = length;
                while (true) {
                    int read = inputStream.read(data);
                    if (read != -1) {
                        downloaded += read;
                        // Progress is published only when the server reports a length; with -1
                        // (unknown) the dialog keeps its last value.
                        if (connection.getContentLength() > 0) publishProgress(new String[]{"" + ((int) ((downloaded * 100) / totalLength))});
                        outputStream.write(data, 0, read);
                    } else {
                        inputStream.close();
                        outputStream.flush();
                        outputStream.close();
                        return Boolean.TRUE;
                    }
                }
            } catch (Exception e) {
                return Boolean.FALSE;
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // cancel(true) interrupts the worker, and a cancelled AsyncTask skips onPostExecute.
            FinalContentActivity.this.fileProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    downloadTask.cancel(true);
                    FinalContentActivity.this.fileProgressDialog.dismiss();
                }
            });
            // The dialog is shown only after its Cancel button is attached.
            FinalContentActivity.this.showDownloadDialog();
        }

        @Override
        public final void onProgressUpdate(String... strArr) {
            // Values are whole percentages from 0 to 100, sent as strings by doInBackground.
            FinalContentActivity.this.fileProgressDialog.setProgress(Integer.parseInt(strArr[0]));
        }

        @Override
        public final void onPostExecute(Boolean bool) {
            if (bool.booleanValue()) {
                // The book is stored with the activity's TITLE extra. PdfViewerActivity opens only
                // if insertBook returns true; otherwise the same error toast as a failed download
                // appears.
                if (bookStorage.insertBook(book.id, book.title, title)) {
                    Toast.makeText(FinalContentActivity.this, "Download Successful.", Toast.LENGTH_SHORT).show();
                    FinalContentActivity finalContentActivity = FinalContentActivity.this;
                    // The viewer receives DOWNLOAD_STATUS "Y" and HAVE_READ "N" along with the
                    // book id and name.
                    finalContentActivity.startActivity(new Intent(finalContentActivity, PdfViewerActivity.class).putExtra("DOWNLOAD_STATUS", "Y").putExtra("BOOK_ID", book.id).putExtra("BOOK_NAME", book.title).putExtra("HAVE_READ", "N"));
                } else {
                    Toast.makeText(FinalContentActivity.this, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(FinalContentActivity.this, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
            }
            // The progress dialog is hidden on every outcome.
            FinalContentActivity.this.hideDownloadDialog();
        }
    }
}
