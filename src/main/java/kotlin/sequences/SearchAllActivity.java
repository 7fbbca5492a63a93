/*
 * Lists books from a local database in collapsible sections, lets the user search them from the
 * toolbar, and downloads a chosen book as a PDF. onCreate opens three database singletons and, if
 * the database is already downloaded, starts a SearchTask for the full list. Submitting a query
 * stores it lowercased, clears the shared sections list and runs SearchTask with "SEARCH".
 * SearchTask fills sections on a background thread, then installs a fresh ExpandableAdapter and,
 * for a non-empty submitted search, expands every section. DownloadTask saves a book's file into
 * app storage, records it in BookStore, then opens PdfViewerActivity.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.navigation.NavigationView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import da.ebook.hadith.R;
import garteto.BookCategory;
import garteto.BookItem2;
import garteto.BookStore;
import garteto.AdFragment;
import garteto.FavoriteDatabase;
import garteto.DatabaseHelper;
import garteto.ExpandableAdapter;
import androidx.fragment.app.FragmentManager;
import garteto.ToggleListClickListener;

public class SearchAllActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener, ExpandableAdapter.OnItemClickListener, ExpandableAdapter.OnHeaderClickListener {
    /**
     * Supplies the search rows and book details. It is opened in onCreate before any task can read
     * from it.
     */
    public DatabaseHelper databaseHelper;
    public RecyclerView recyclerView;
    /**
     * SearchTask appends to this list and the adapter and toggleExpandAll read it. It is never
     * replaced, so every caller clears it before starting a new SearchTask.
     */
    public final ArrayList<BookCategory> sections = new ArrayList<>();
    public ExpandableAdapter adapter;
    public FavoriteDatabase favoriteDatabase;
    public Button toggleButton;
    /**
     * Holds the lowercased submitted text. An empty string stands for the full list. SearchTask
     * reads this field, not its own parameter, when it queries.
     */
    public String searchQuery = "";
    /**
     * Records whether the last toggleExpandAll expanded every section. It drives both the loop
     * choice and the button label.
     */
    public boolean expanded = false;
    public SearchView searchView;
    public BookStore downloader;
    public File pdfFile;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    public int selectedIndex = 0;
    public static final int TAG_UNUSED = 0;

    /**
     * Takes one BookItem2 and reports progress as percentage strings. It returns true only when
     * the file is written and BookStore accepts the record.
     */
    @SuppressLint("StaticFieldLeak")
    public final class DownloadTask extends AsyncTask<BookItem2, String, Boolean> {
        /**
         * Running count of bytes copied, used as the numerator of the percentage.
         */
        public long bytesRead = 0;
        public BookItem2 book;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showDownloadDialog();
        }

        @Override
        public final void onProgressUpdate(String... progress) {
            // progress[0] is the percentage text published in doInBackground, turned back into an
            // int for the dialog.
            fileProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public final Boolean doInBackground(BookItem2... argument) {
            book = argument[0];
            URL currentUrl;
            String categoryTitle = "";

            try {
                currentUrl = new URL(book.url);
                URLConnection connection = currentUrl.openConnection();
                connection.connect();
                // Length reported by the first connection. It is the divisor for every progress
                // value.
                int fileLength = connection.getContentLength();

                // The bytes come from a second stream opened by openStream, separate from the
                // connection used for the length.
                InputStream input = new BufferedInputStream(currentUrl.openStream(), 8192);
                // The file is named after the book id in internal storage, so downloading the same
                // book again overwrites it.
                pdfFile = new File(getFilesDir(), book.id + ".pdf");
                OutputStream output = new FileOutputStream(pdfFile);

                byte[] data = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    bytesRead += count;
                    // Multiplying before dividing keeps the integer result meaningful, for example
                    // 51200 bytes of 204800 gives 5120000 / 204800 = 25.
                    int progress = (int) ((bytesRead * 100) / fileLength);
                    publishProgress("" + progress);
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure while connecting or copying gives false, and the BookStore insert is
                // skipped.
                return false;
            }

            String bookId = book.id;
            String bookName = book.name;

            Cursor cursor = databaseHelper.getBookDetails(bookId);
            // With no matching row, categoryTitle stays empty and the book is still inserted.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // When column 3 holds "1", the path is looked up by the category in column 2.
                // Otherwise it is looked up by the parent id in column 3.
                if (cursor.getString(3).equals("1")) {
                    categoryTitle = databaseHelper.getPathByCategory(cursor.getString(2));
                } else {
                    categoryTitle = databaseHelper.getPathByParent(cursor.getString(3));
                }
            }
            cursor.close();

            // The task's result is exactly the outcome of insertBook, so a failed insert reports
            // failure even after a full download.
            if (downloader.insertBook(bookId, bookName, categoryTitle)) {
                return true;
            }

            return false;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            if (result) {
                Toast.makeText(SearchAllActivity.this, "Download Successful.", Toast.LENGTH_SHORT).show();
                // The viewer is told the book is downloaded ("Y") and not yet read ("N").
                startActivity(new Intent(SearchAllActivity.this, PdfViewerActivity.class).putExtra("DOWNLOAD_STATUS", "Y").putExtra("BOOK_ID", book.id).putExtra("BOOK_NAME", book.name).putExtra("HAVE_READ", "N"));
            } else {
                Toast.makeText(SearchAllActivity.this, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
            }
            // The dialog is hidden on both success and failure.
            hideDownloadDialog();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class SearchTask extends AsyncTask<String, Integer, Boolean> {

        /**
         * Position of each row across the whole result, stored in every BookItem2. Each run uses a
         * new task instance, so numbering restarts at 0.
         */
        public int rowIndex = 0;
        public String requestType = "";
        public String categoryName;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        public final Boolean doInBackground(String... strings) {
            requestType = strings[0];
            Cursor cursor = databaseHelper.searchBooks(searchQuery);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Column 2 is the grouping key of the section being filled.
                categoryName = cursor.getString(2);

                ArrayList<BookItem2> subList = new ArrayList<>();
                // The section title comes from column 13 and its icon from the drawable named in
                // column 15.
                sections.add(new BookCategory(cursor.getString(13), subList, resolveDrawableId(cursor.getString(15))));

                // Consecutive rows with the same column-2 value share one section
                do {
                    // Only adjacent rows are grouped, so keys A, A, B, A give three sections of
                    // sizes 2, 1 and 1.
                    if (categoryName.equals(cursor.getString(2))) {
                        subList.add(new BookItem2(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), rowIndex));
                    } else {
                        categoryName = cursor.getString(2);
                        subList = new ArrayList<>();
                        subList.add(new BookItem2(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), rowIndex));
                        sections.add(new BookCategory(cursor.getString(13), subList, resolveDrawableId(cursor.getString(15))));
                    }
                    rowIndex++;
                } while (cursor.moveToNext());

                cursor.close();
                return true;
            }
            cursor.close();
            return false;
        }

        @Override
        public final void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            if (aBoolean) {
                // A new adapter wraps the same sections list on each successful run, with this
                // activity serving as all three listeners.
                adapter = new ExpandableAdapter(sections, SearchAllActivity.this, SearchAllActivity.this, SearchAllActivity.this);
                recyclerView.setAdapter(adapter);

                // Resetting expanded to false makes the following toggle expand every section. The
                // initial load and a reset stay collapsed.
                if (!searchQuery.equals("") && requestType.equals("SEARCH")) {
                    expanded = false;
                    toggleExpandAll();
                }

            } else {
                // With no rows, the previous adapter is left in place.
                Toast.makeText(app, "Sorry! No Data found.", Toast.LENGTH_SHORT).show();
            }

            dismissLoadingDialog();
        }
    }

    /**
     * Looks up a drawable resource by its name. getIdentifier returns 0 when no resource has that
     * name. id must be non-null because of trim.
     */
    public final int resolveDrawableId(String id) {
        String name = "@drawable/" + id.trim();
        return getResources().getIdentifier(name, null, getPackageName());
    }

    /**
     * Flips between all-expanded and all-collapsed. Only sections in the opposite state are
     * toggled, because toggleGroup flips the state of a section rather than setting it.
     */
    public final void toggleExpandAll() {
        // The button label always names the opposite action, so after expanding it reads
        // collapse_list.
        if (expanded) {
            expanded = false;
            toggleButton.setText(getResources().getString(R.string.expand_list));
            for (int x = TAG_UNUSED; x < sections.size(); x++) {
                if (adapter.isGroupExpanded(sections.get(x))) {
                    adapter.toggleGroup(sections.get(x));
                }
            }
        } else {
            expanded = true;
            toggleButton.setText(getResources().getString(R.string.collapse_list));
            for (int x = TAG_UNUSED; x < sections.size(); x++) {
                if (!adapter.isGroupExpanded(sections.get(x))) {
                    adapter.toggleGroup(sections.get(x));
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all);

        LinearLayout appBgLayout = findViewById(R.id.llView);
        // The app stores the background colour as a resource id in string form, parsed here before
        // resolving.
        appBgLayout.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getBgColor())));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Search Details");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
        }

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager lin = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lin);

        // Turning off change animations stops updated rows from cross-fading when sections expand
        // or collapse.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // All three singletons are opened before the first SearchTask, which reads databaseHelper.
        // DownloadTask later writes through downloader.
        databaseHelper = DatabaseHelper.getInstance(this);
        databaseHelper.openDatabase();

        downloader = BookStore.getInstance(this);
        downloader.openDatabase();

        favoriteDatabase = FavoriteDatabase.getInstance(this);
        favoriteDatabase.openDatabase();

        // The full list loads at start only once the database is downloaded. Otherwise the screen
        // stays empty until a search runs.
        if (app.isDatabaseDownloaded()) {
            new SearchTask().execute("");
        }

        toggleButton = findViewById(R.id.toggleList);
        toggleButton.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getPrimaryColor())));
        ToggleListClickListener listener = new ToggleListClickListener(this);
        toggleButton.setOnClickListener(listener);


        // The ad fragment is added only with a network connection, after clearing anything already
        // in its container.
        if (isNetworkAvailable()) {
            LinearLayout adViewLayout = findViewById(R.id.adViewLayout);
            adViewLayout.removeAllViews();

            FragmentManager fm = getSupportFragmentManager();
            fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.adViewLayout, new AdFragment(), null);
            fragmentTransaction.commit();

            loadAds();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves the same as the back button.
        onBackPressed();
        return true;
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.sub_category, menu);

        final SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) item.getActionView();

        // The searchable configuration is taken from this activity's own component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        ImageView submitIcon = searchView.findViewById(R.id.search_go_btn);
        submitIcon.setImageResource(R.drawable.ic_search);
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(true);

        // When the search view is detached, as when the search is closed, the query is cleared and
        // the full list reloads with an empty request type, so it stays collapsed. This reload
        // does not check isDatabaseDownloaded.
        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                searchQuery = "";
                // Views and sections are cleared first because SearchTask only appends to
                // sections.
                recyclerView.removeAllViews();
                sections.clear();
                new SearchTask().execute("");
            }
        });

        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Lowercasing happens here, so searchBooks always receives lowercase text.
        searchQuery = query.toLowerCase();
        recyclerView.removeAllViews();
        sections.clear();
        new SearchTask().execute("SEARCH");
        // Returning true marks the submit as handled, so the SearchView does not fire its default
        // search intent.
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Typing alone does nothing. A search runs only on submit.
        return true;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Returns false for every item, so no navigation selection is ever marked as handled.
        return false;
    }
}
