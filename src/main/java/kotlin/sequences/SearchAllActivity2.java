/*
 * Lists books from the local DatabaseHelper fifty rows at a time, optionally filtered by a
 * submitted search query, and mixes native ads from the FB or ADMOB network in among the book
 * rows. SearchTask loads the first page into items and builds a new adapter. The scroll listener
 * then advances offset and runs LoadPageTask, which fills pageItems and appends them to the
 * adapter's rows. The shared counters offset, pageSize and adCount keep the paging trigger in step
 * with the rows on screen, since each inserted ad shifts later positions by one. DownloadTask
 * saves a book's PDF to app storage, records it in BookStore and opens PdfViewerActivity.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import da.ebook.hadith.R;
import garteto.AdFragment;
import garteto.AdmobNativeAdListener;
import garteto.FavoriteDatabase;
import garteto.Book;
import garteto.BookListAdapter2;
import garteto.BookStore;
import garteto.DatabaseHelper;
import garteto.FbAdsManagerListener;
import garteto.FbNativeAdListener;
import androidx.fragment.app.FragmentManager;

public class SearchAllActivity2 extends BaseActivity
        implements BookListAdapter2.ItemClickListener, BookListAdapter2.ItemActionListener, SearchView.OnQueryTextListener {

    /**
     * ADMOB native ad unit id, read from the database in onCreate and passed to the AdLoader in
     * loadAdmobAds.
     */
    public String adUnitId;
    /**
     * FB native placement id, read in onCreate and used for both the single-ad and the multi-ad
     * load in SearchTask.
     */
    public String fbPlacementId;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * Holds the transaction that adds AdFragment into adViewLayout; it is only set when the
     * network is available.
     */
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;

    /**
     * Rows of the first page as Object, because Book rows and native ad objects share this list
     * once ads are inserted. It is passed to each new BookListAdapter2.
     */
    public final ArrayList<Object> items = new ArrayList<>();

    // for search
    public String query = "";

    /**
     * Row index where the next getBooks call starts. The scroll listener raises it by pageSize,
     * and every new search resets it to 0.
     */
    public int offset = 0;
    /**
     * Rows requested per getBooks call. Both tasks set it back to 50 in onPreExecute.
     */
    public int pageSize = 50;
    /**
     * Ads inserted so far. The scroll trigger adds it because each ad occupies a list position
     * that is not a book row.
     */
    public int adCount = 0;

    /**
     * Buffer for one later page. It is cleared before each LoadPageTask and then appended to the
     * adapter's rows.
     */
    public final ArrayList<Object> pageItems = new ArrayList<>();

    public int pageCounter = 0;

    /**
     * Each of the three stores is a singleton, opened in onCreate before any task queries it.
     */
    public DatabaseHelper database;
    public BookStore bookStore;
    public FavoriteDatabase settings;

    public BookListAdapter2 adapter;
    public SearchView searchView;
    public File pdfFile;
    public AdLoader admobLoader;
    /**
     * Loaded ADMOB native ads. loadAdmobAds clears it, and the insert loops read from it
     * round-robin.
     */
    public final ArrayList admobAds = new ArrayList();
    public NativeAdsManager fbAdsManager;
    /**
     * Loaded FB native ads, cleared before each FB load and read round-robin when ads are placed.
     */
    public final ArrayList<NativeAd> fbAds = new ArrayList<>();
    /**
     * "FB", "ADMOB" or empty for no ads; when both networks are enabled, FB wins because it is
     * checked first.
     */
    public String adNetwork = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all2);

        LinearLayout llView = findViewById(R.id.llView);
        // getBgColor returns the color resource id as a string, which is parsed to an int
        // before lookup.
        int color1 = getResources().getColor(Integer.parseInt(app.getBgColor()));
        llView.setBackgroundColor(color1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        String title = getResources().getString(R.string.search_all);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
        }

        // The databases must be open before adUnitId and fbPlacementId are read and before
        // SearchTask runs getBooks.
        database = DatabaseHelper.getInstance(this);
        database.openDatabase();
        bookStore = BookStore.getInstance(this);
        bookStore.openDatabase();
        settings = FavoriteDatabase.getInstance(this);
        settings.openDatabase();
        adUnitId = database.getAdmobNativeId();
        fbPlacementId = database.getFacebookNativeId();
        progressBar = findViewById(R.id.progress);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The first unfiltered listing runs only when the database is downloaded. The empty action
        // makes onPostExecute load fresh ads instead of inserting held ones.
        if (app.isDatabaseDownloaded()) {
            String action = "";
            new SearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, action);
        }

        // load the next page once the last loaded row is reached
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // The position must equal the index of the last loaded row. Example: offset 0,
                // pageSize 50 and 7 ads give 57 rows, so the trigger is 0+50+7-1 = 56, and offset
                // then becomes 50.
                int itemPosition = BaseActivity.getFirstVisiblePosition(view);
                if (itemPosition == offset + pageSize + adCount - 1) {
                    offset = offset + pageSize;
                    // The page buffer is emptied so the new page holds only its own rows and ads.
                    pageItems.clear();
                    String action = "";
                    new LoadPageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, action);
                }
            }
        });

        // The FB interstitial id is stored in fallbackAdId whether or not FB is the chosen
        // network.
        fallbackAdId = database.getFacebookInterstitialId();
        if (database.isFacebookEnabled()) {
            adNetwork = "FB";
        } else if (database.isAdmobEnabled()) {
            adNetwork = "ADMOB";
        }

        // The banner fragment and loadAds run only when online; earlier views in adViewLayout are
        // removed first so only one AdFragment is shown.
        if (isNetworkAvailable()) {
            LinearLayout adViewLayout = findViewById(R.id.adViewLayout);
            adViewLayout.removeAllViews();
            FragmentManager fragmentManager = getSupportFragmentManager();

            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.adViewLayout, new AdFragment(), null);
            fragmentTransaction.commit();
            loadAds();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sub_category, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The search action view gets the searchable config, this activity as its listener, and a
        // submit button with a custom icon.
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        ImageView goBtn = searchView.findViewById(R.id.search_go_btn);
        goBtn.setImageResource(R.drawable.ic_search);
        searchView.setIconifiedByDefault(true);
        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View view) {
            }

            // Collapsing the search view restores the unfiltered listing. The empty action loads
            // fresh ads rather than reusing those already held.
            @Override
            public void onViewDetachedFromWindow(View view) {
                offset = 0;
                // The ads are counted afresh with the rebuilt list, so the paging trigger matches it.
                adCount = 0;
                query = "";
                recyclerView.removeAllViews();
                items.clear();
                pageItems.clear();
                String action = "";
                new SearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, action);
            }
        });

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // A submitted query restarts paging from the first row with no ads counted yet.
        offset = 0;
        adCount = 0;
        // The query is stored lower-cased before it is passed to getBooks.
        query = s.toLowerCase();
        recyclerView.removeAllViews();
        items.clear();
        pageItems.clear();
        // "SEARCH" makes onPostExecute insert the ads already in fbAds or admobAds instead of
        // loading new ones.
        String action = "SEARCH";
        new SearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, action);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Typing alone never filters; a search only runs on submit.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @SuppressLint("StaticFieldLeak")
    public final class SearchTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Copied from params in doInBackground so that onPostExecute, which runs on the main
         * thread, can branch on it.
         */
        public String action = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The loading dialog stays up until the end of onPostExecute, on both the found and
            // the empty path.
            showLoadingDialog();
            if (query.equals("")) {
                pageSize = 50;
            } else {
                pageSize = 50;
            }
        }

        @Override
        public Boolean doInBackground(String... params) {
            Boolean result = false;
            // Each caller passes exactly one string, so params[0] is always present.
            action = params[0];

            // Rows are appended to items, so each caller clears items before starting this task.
            Cursor c = database.getBooks(offset, pageSize, query);

            // The result is true only when getBooks returned at least one row; an empty cursor
            // leads to the "No data found" toast.
            if (c.getCount() > 0) {
                result = true;
                c.moveToFirst();
                do {
                    // Fields are taken by column index 0 to 13, so the order of the Book
                    // constructor must match the column order returned by getBooks.
                    Book book = new Book(c.getString(0), c.getString(1), c.getString(2),
                            c.getString(3), c.getString(4), c.getString(5),
                            c.getString(6), c.getString(7), c.getString(8),
                            c.getString(9), c.getString(10), c.getString(11),
                            c.getString(12), c.getString(13));
                    items.add(book);
                } while (c.moveToNext());
            }
            c.close();

            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // After a search, ads that are already loaded are placed straight into items; on
                // any other action a new batch is requested.
                if (action.equals("SEARCH")) {
                    if (adNetwork.equals("FB")) {
                        SearchAllActivity2.insertFbAds(SearchAllActivity2.this);
                    } else if (adNetwork.equals("ADMOB")) {
                        SearchAllActivity2.insertAdmobAds(SearchAllActivity2.this);
                    }
                } else {
                    if (isNetworkAvailable()) {
                        if (adNetwork.equals("FB")) {
                            // About one ad per six rows, capped at 10 and raised to at least 1.
                            // Example: 50 rows give 8, 70 rows give 11 capped to 10, and 5 rows
                            // give 0 raised to 1.
                            int adsToLoad = items.size() / 6;
                            if (adsToLoad >= 10) {
                                adsToLoad = 10;
                            } else if (adsToLoad == 0) {
                                adsToLoad = 1;
                            }

                            fbAds.clear();
                            // A single ad uses one NativeAd with FbNativeAdListener. More use a
                            // NativeAdsManager, the only place fbAdsManager is assigned, which
                            // LoadPageTask later checks.
                            if (adsToLoad == 1) {
                                NativeAd nativeAd = new NativeAd(SearchAllActivity2.this, fbPlacementId);
                                FbNativeAdListener nativeAdListener = new FbNativeAdListener(SearchAllActivity2.this);
                                nativeAd.loadAd(
                                        nativeAd.buildLoadAdConfig()
                                                .withAdListener(nativeAdListener)
                                                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE)
                                                .build()
                                );

                            } else {
                                fbAdsManager = new NativeAdsManager(SearchAllActivity2.this, fbPlacementId, adsToLoad);
                                fbAdsManager.setListener(new FbAdsManagerListener(SearchAllActivity2.this));
                                fbAdsManager.loadAds();
                            }
                        } else if (adNetwork.equals("ADMOB")) {
                            // The ADMOB load is started here; LoadPageTask places those ads once
                            // the loader has finished.
                            SearchAllActivity2.loadAdmobAds(SearchAllActivity2.this);
                        }
                    }
                }

                // A fresh adapter wraps items on each successful load. Later pages are appended to
                // its rows rather than to items.
                adapter = new BookListAdapter2(SearchAllActivity2.this, items, SearchAllActivity2.this, SearchAllActivity2.this);
                recyclerView.setAdapter(adapter);

            } else {
                // With no rows, no adapter is set, so the list that was cleared before the task
                // stays empty.
                Toast.makeText(app, "Sorry! No data found.", Toast.LENGTH_SHORT).show();
            }

            dismissLoadingDialog();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class LoadPageTask extends AsyncTask<String, Void, Boolean> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress bar replaces the loading dialog for later pages and is hidden at the
            // end of onPostExecute.
            progressBar.setVisibility(View.VISIBLE);
            pageSize = 50;
        }

        @Override
        public Boolean doInBackground(String... params) {
            // Uses the offset the scroll listener has already advanced. The task returns true even
            // for an empty page, so onPostExecute still runs its ad step.
            Cursor c = database.getBooks(offset, pageSize, query);

            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    Book book = new Book(c.getString(0), c.getString(1), c.getString(2),
                            c.getString(3), c.getString(4), c.getString(5),
                            c.getString(6), c.getString(7), c.getString(8),
                            c.getString(9), c.getString(10), c.getString(11),
                            c.getString(12), c.getString(13));
                    pageItems.add(book);
                } while (c.moveToNext());

            }
            c.close();
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // FB ads reach later pages only when the multi-ad manager exists and reports loaded.
            if (adNetwork.equals("FB")) {
                if (fbAdsManager != null) {
                    if (fbAdsManager.isLoaded()) {
                        recyclerView.stopScroll();
                        if (fbAds.size() > 0) {
                            // A page of six or fewer rows gets one ad at its end. Larger pages get
                            // ads at indexes 6, 13, 20 and so on, and each insert shifts later
                            // rows. Example: 50 rows take 8 ads, at 6 through 55, ending with 58
                            // entries.
                            if (pageItems.size() <= 6) {
                                pageItems.add(pageItems.size(), fbAds.get(0));
                                adCount++;
                            } else {
                                int j = 0;
                                for (int i = 6; i <= pageItems.size(); i += 7) {
                                    pageItems.add(i, fbAds.get(j));
                                    // j cycles through the held ads, so fewer ads than slots means
                                    // the same ads are shown again.
                                    j++;
                                    if (j == fbAds.size()) {
                                        j = 0;
                                    }
                                    adCount++;
                                }
                            }
                        }
                    }
                }
            } else if (adNetwork.equals("ADMOB")) {
                // ADMOB ads are placed only once the loader exists and is no longer loading.
                if (admobLoader != null) {
                    if (!admobLoader.isLoading()) {
                        recyclerView.stopScroll();
                        if (admobAds.size() > 0) {
                            // Unlike the FB branch, a page of exactly six rows gets no ADMOB ad
                            // here, because the loop test is i < size.
                            if (pageItems.size() < 6) {
                                pageItems.add(pageItems.size(), admobAds.get(0));
                                adCount++;
                            } else {
                                int j = 0;
                                for (int i = 6; i < pageItems.size(); i += 7) {
                                    pageItems.add(i, admobAds.get(j));
                                    j++;
                                    if (j == admobAds.size()) {
                                        j = 0;
                                    }
                                    adCount++;
                                }
                            }
                        }
                    }
                }
            }
            // The page is added to the adapter directly, then the whole list is refreshed.
            adapter.rows.addAll(pageItems);
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Places already-loaded ADMOB ads into the first page after a search, using the same
     * every-seventh-slot pattern as LoadPageTask. Fewer than six rows get a single ad at the end.
     * adCount grows by one per ad so the scroll trigger stays aligned.
     */
    public static void insertAdmobAds(SearchAllActivity2 activity) {
        activity.recyclerView.stopScroll();
        if (activity.admobAds.size() > 0) {
            if (activity.items.size() < 6) {
                activity.items.add(activity.items.size(), activity.admobAds.get(0));
                activity.adCount++;
            } else {
                int j = 0;
                for (int i = 6; i < activity.items.size(); i += 7) {
                    activity.items.add(i, activity.admobAds.get(j));
                    j++;
                    if (j == activity.admobAds.size()) {
                        j = 0;
                    }
                    activity.adCount++;
                }
            }
            // The list is refreshed only when there were ads to insert.
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * FB counterpart of insertAdmobAds. The <= bounds let six or fewer rows take one trailing ad,
     * and let the loop place an ad at the very end of a longer list.
     */
    public static void insertFbAds(SearchAllActivity2 activity) {
        activity.recyclerView.stopScroll();
        if (activity.fbAds.size() > 0) {
            if (activity.items.size() <= 6) {
                activity.items.add(activity.items.size(), activity.fbAds.get(0));
                activity.adCount++;
            } else {
                int j = 0;
                for (int i = 6; i <= activity.items.size(); i += 7) {
                    activity.items.add(i, activity.fbAds.get(j));
                    j++;
                    if (j == activity.fbAds.size()) {
                        j = 0;
                    }
                    activity.adCount++;
                }
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the held ADMOB ads and starts a new load. Each ad is handed to an
     * AdmobNativeAdListener built with this activity, and isLoading on admobLoader tells
     * LoadPageTask when the batch has finished.
     */
    public static void loadAdmobAds(SearchAllActivity2 activity) {
        int adsToLoad = activity.items.size() / 6;
        activity.admobAds.clear();
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.adUnitId);
        activity.admobLoader = new AdLoader.Builder(activity, activity.adUnitId).forNativeAd(
                new AdmobNativeAdListener(activity)).build();
        activity.admobLoader.loadAd(new AdRequest.Builder().build());
    }

    @SuppressLint("StaticFieldLeak")
    public final class DownloadTask extends AsyncTask<Book, String, Boolean> {

        public Book book;
        /**
         * Running byte count, used to work out the progress percentage.
         */
        public long total = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The download dialog is closed in onPostExecute, on both success and failure.
            showDownloadDialog();
        }

        @Override
        public Boolean doInBackground(Book... params) {
            InputStream input = null;
            OutputStream output = null;

            book = params[0];

            String path = book.downloadUrl;
            boolean result;
            try {
                URL url = new URL(path);

                // create urlconnection
                URLConnection connection = url.openConnection();

                // connect
                connection.connect();

                // this will be useful so that you can show a typical 0-100%
                // progress bar
                int contentLength = connection.getContentLength();

                // The body is read through a second stream from url.openStream with an 8192-byte
                // buffer.
                input = new BufferedInputStream(url.openStream(), 8192);

                // The file is named from the book id in the app's private files directory, and
                // FileOutputStream replaces any earlier file of that name.
                pdfFile = new File(getFilesDir(), book.id + ".pdf");

                // Output stream to write file
                output = new FileOutputStream(pdfFile);

                byte data[] = new byte[1024];

                int count;
                while ((count = input.read(data)) != -1) {
                    total = total + count;
                    // Percent of the reported length. Example: 512000 of 1024000 bytes gives 50.
                    int progress = (int) ((total * 100) / contentLength);

                    publishProgress("" + progress);
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();


            } catch (Exception e) {
                // Any failure while downloading returns false before BookStore is touched, so only
                // completed files are recorded.
                result = false;
                return result;
            }

            String categoryTitle, bookId = book.id;
            // Column 3 of the details row picks which category lookup supplies the stored title.
            Cursor c = database.getBookDetails(bookId);

            if (c.getCount() > 0) {
                c.moveToFirst();
                // When column 3 is "1" the title is the main category's, keyed by column 2;
                // otherwise the sub category's, keyed by column 3.
                if (c.getString(3).equals("1")) {
                    categoryTitle = database.getPathByCategory(c.getString(2));
                } else {
                    categoryTitle = database.getPathByParent(c.getString(3));
                }
            } else {
                // A book with no row still gets recorded, with an empty title.
                categoryTitle = "";
            }
            c.close();

            // Success depends on the BookStore insert as well as the download.
            if (bookStore.insertBook(bookId, book.name, categoryTitle)) {
                result = true;
            } else {
                result = false;
            }
            return result;
        }

        @Override
        public void onProgressUpdate(String... params) {
            // Progress travels as a string and is parsed back to an int for the dialog.
            fileProgressDialog.setProgress(Integer.parseInt(params[0]));
        }

        @Override
        public void onPostExecute(Boolean result) {
            // On success the viewer opens the downloaded copy, marked as downloaded ("Y") and not
            // yet read ("N").
            if (result) {
                Toast.makeText(SearchAllActivity2.this, "Download Successful.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(SearchAllActivity2.this, PdfViewerActivity.class)
                        .putExtra("DOWNLOAD_STATUS", "Y")
                        .putExtra("BOOK_ID", book.id)
                        .putExtra("BOOK_NAME", book.name)
                        .putExtra("HAVE_READ", "N"));

            } else {
                Toast.makeText(SearchAllActivity2.this, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
            }

            hideDownloadDialog();
        }
    }
}
