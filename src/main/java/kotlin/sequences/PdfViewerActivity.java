/*
 * Shows a book's PDF either from a local file named after BOOK_ID, when DOWNLOAD_STATUS is "Y", or
 * from bytes streamed over HTTP into memory by PdfDownloadTask. For stored books, the BOOKS table
 * in the BookStore database is updated with the total page count, the read flag and the last seen
 * page, so a later opening can offer to continue. Stored books also keep per-book bookmarks in the
 * BOOKMARKS table. A draggable bookmark button, page controls, a go-to field and a night-mode menu
 * toggle share currentPage, totalPages and savedPage. Toggling night mode reloads the PDF from the
 * same source.
 */
package kotlin.sequences;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import da.ebook.hadith.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import garteto.AdFragment;
import garteto.AddBookmarkClickListener;
import garteto.Bookmark;
import garteto.BookmarkAdapter;
import garteto.BookStore;
import garteto.ContinueReadingListener;
import garteto.DatabaseHelper;
import garteto.DialogDismissClickListener;
import garteto.StartFromBeginningListener;

public class PdfViewerActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Zero-based page that counts as "not started"; a stored last seen page equal to it skips the
     * continue-reading prompt.
     */
    public static final int DEFAULT_PAGE = 0;

    public LinearLayout controllerLayout;
    public PDFView pdfView;
    public Toolbar toolbar;
    /**
     * Flipped by each tap on the PDF to show or hide the page controller bar.
     */
    public boolean controlsVisible = true;

    public TextView tvCount;
    public TextView tvTotal;
    public TextView tvGoto;

    /**
     * Stays 0 until a load callback fills it, so the forward button cannot move before the PDF has
     * loaded.
     */
    public int totalPages;
    public int currentPage;
    /**
     * Zero-based page passed to defaultPage on the next load; it is copied from currentPage before
     * a night-mode reload so the view reopens on the same page.
     */
    public int savedPage = 0;
    public EditText etGoto;

    public Dialog bookmarksDialog;
    public BookStore bookStore;
    public RecyclerView rvBookmarks;
    public final ArrayList<Bookmark> bookmarkList = new ArrayList<>();

    /**
     * Offset between the bookmark view's position and the raw touch point, recorded on ACTION_DOWN
     * and reused on every ACTION_MOVE.
     */
    public float dX;
    public float dY;
    public int lastAction;
    /**
     * Also set true while a download runs, so a back press cancels the download before leaving.
     */
    public boolean pdfLoaded = false;

    public String downloadLink = "";
    public String downloadStatus = "";

    /**
     * Assigned only when the book is streamed; for a stored book it stays null.
     */
    public AsyncTask download_file;

    public DatabaseHelper appSettings;
    public BufferedInputStream inputStream = null;
    public String BOOK_ID = "";

    /**
     * Collects the downloaded bytes; it is kept so loadPdfFromBytes can rebuild the view after a
     * night-mode toggle without downloading again.
     */
    public final ByteArrayOutputStream pdfBytesStream = new ByteArrayOutputStream();
    public FragmentTransaction fragmentTransaction;

    /**
     * Refills bookmarkList from the database and attaches a new adapter; rvBookmarks must already
     * be set, which showBookmarkDialog does before calling this.
     */
    public final void loadBookmarks() {
        bookmarkList.clear();

        // Query all Bookmarks of the current opened book
        Cursor myCursor = ((SQLiteDatabase) bookStore.sqLiteDatabase)
                .rawQuery("SELECT * FROM BOOKMARKS WHERE BOOK_ID = ? order by PAGE_NO asc", new String[]{String.valueOf(BOOK_ID)});

        // An empty result leaves the list empty, and the adapter is still attached with no rows.
        if (myCursor.getCount() > 0) {
            myCursor.moveToFirst();

            do {
                Bookmark bookmark = new Bookmark();

                bookmark.setPrimaryKey(myCursor.getInt(0));
                // Column 1 is read but not stored; columns 0, 2 and 3 are taken as key, note and
                // page.
                myCursor.getInt(1);
                bookmark.setNote(myCursor.getString(2));
                bookmark.setPageNo(myCursor.getInt(3));

                bookmarkList.add(bookmark);

            } while (myCursor.moveToNext());

        }
        myCursor.close();

        BookmarkAdapter bookmarkAdapter = new BookmarkAdapter(bookmarkList, new BookmarkAdapter.OnBookmarkClickListener() {
        });

        rvBookmarks.setAdapter(bookmarkAdapter);
    }

    @Override
    public final void onBackPressed() {
        if (this.pdfLoaded) {
            // The status check runs first, so download_file, which is null for a stored book, is
            // only read when the book was streamed.
            if (this.downloadStatus.equals("N") && !this.download_file.isCancelled()) {
                this.download_file.cancel(true);
            }
            super.onBackPressed();
            return;
        }
        super.onBackPressed();
    }

    public final void updatePageNumber() {
        // Pages are zero-based inside the viewer, so page 0 is shown as "1".
        this.tvCount.setText(String.valueOf(this.currentPage + 1));
    }

    public final void loadPdfFromFile() {
        // Both branches colour the status bar, toolbar, controller and go-to texts before loading,
        // so a night-mode reload also repaints the chrome.
        if (app.IS_NIGHT_MODE()) {
            // night mode colours
            getWindow().setStatusBarColor(Color.BLACK);
            toolbar.setBackgroundColor(Color.BLACK);
            controllerLayout.setBackgroundColor(Color.BLACK);
            tvGoto.setTextColor(Color.WHITE);
            etGoto.setTextColor(Color.WHITE);

        } else {
            // The primary colour is kept as a string holding a colour resource id, which is parsed
            // back to an int for getColor.
            getWindow().setStatusBarColor(getResources().getColor(Integer.parseInt(app.getPrimaryColor())));
            toolbar.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getPrimaryColor())));
            controllerLayout.setBackgroundColor(Color.WHITE);
            tvGoto.setTextColor(Color.BLACK);
            etGoto.setTextColor(Color.BLACK);
        }

        showLoadingDialog();
        // A stored book is expected at <files dir>/<BOOK_ID>.pdf.
        File file = new File(getFilesDir().getAbsolutePath() + "/" + BOOK_ID + ".pdf");
        PDFView.Configurator pdfConfig = pdfView.fromFile(file);

        pdfConfig.nightMode(app.IS_NIGHT_MODE());
        // Runs once the document is parsed; page here is the page count, written to TOTAL_PAGE
        // before the first-read check.
        pdfConfig.onLoad(page -> {
            dismissLoadingDialog();

            // Update the total page number for the book
            ContentValues totalPageValues = new ContentValues();
            totalPageValues.put("TOTAL_PAGE", String.valueOf(page));
            ((SQLiteDatabase) bookStore.sqLiteDatabase).update("BOOKS", totalPageValues, "BOOK_ID=?", new String[]{String.valueOf(BOOK_ID)});

            // If book is opened first time then mark that this particular book is read
            // and store the starting page as the last seen page
            if (!bookStore.isBookRead(String.valueOf(BOOK_ID))) {

                // Update as Have Read
                ContentValues haveReadValues = new ContentValues();
                haveReadValues.put("HAVE_READ", "Y");
                ((SQLiteDatabase) bookStore.sqLiteDatabase).update("BOOKS", haveReadValues, "BOOK_ID=?", new String[]{String.valueOf(BOOK_ID)});
                //update last seen page
                ContentValues lastSeenValues = new ContentValues();
                lastSeenValues.put("LAST_SEEN_PAGE", String.valueOf(savedPage));
                ((SQLiteDatabase) bookStore.sqLiteDatabase).update("BOOKS", lastSeenValues, "BOOK_ID=?", new String[]{String.valueOf(BOOK_ID)});
            }

            // currentPage starts from savedPage because defaultPage(savedPage) opens the view
            // there.
            totalPages = page;
            tvTotal.setText(String.valueOf(page));

            currentPage = savedPage;
            updatePageNumber();
            pdfLoaded = true;
        });

        //Page change Listener
        pdfConfig.onPageChange((page, pageCount) -> {
            // Every page change writes LAST_SEEN_PAGE, so the stored page follows the reader
            // without a separate save on exit.
            currentPage = page;
            // store last seen page number in the Database
            ContentValues values = new ContentValues();
            values.put("LAST_SEEN_PAGE", String.valueOf(currentPage));
            ((SQLiteDatabase) bookStore.sqLiteDatabase).update("BOOKS", values, "BOOK_ID=?", new String[]{String.valueOf(BOOK_ID)});
            updatePageNumber();
        });

        //Tap Listener
        pdfConfig.onTap(e -> {
            // Hide/Show Controller
            if (controlsVisible) {
                controlsVisible = false;
                controllerLayout.setVisibility(View.GONE);
            } else {
                controlsVisible = true;
                controllerLayout.setVisibility(View.VISIBLE);
            }
            // Returning true marks the tap as handled by this listener.
            return true;
        });

        //Error Listener
        pdfConfig.onError(t -> {
        });

        //Set Default Page
        pdfConfig.defaultPage(savedPage);

        pdfConfig.enableAntialiasing(true);
        pdfConfig.enableSwipe(true);
        pdfConfig.swipeHorizontal(false);
        pdfConfig.scrollHandle(new DefaultScrollHandle(this));
        pdfConfig.spacing(0);
        pdfConfig.load();
    }

    /**
     * Same layout and controls as loadPdfFromFile but reads pdfBytesStream and writes nothing to
     * the database, as a streamed book has no BOOKS row here.
     */
    public final void loadPdfFromBytes() {
        if (this.app.IS_NIGHT_MODE()) {
            // night mode colours
            getWindow().setStatusBarColor(Color.BLACK);
            this.toolbar.setBackgroundColor(Color.BLACK);
            this.controllerLayout.setBackgroundColor(Color.BLACK);
            this.tvGoto.setTextColor(Color.WHITE);
            this.etGoto.setTextColor(Color.WHITE);

        } else {
            getWindow().setStatusBarColor(getResources().getColor(Integer.parseInt(this.app.getPrimaryColor())));
            this.toolbar.setBackgroundColor(getResources().getColor(Integer.parseInt(this.app.getPrimaryColor())));
            this.controllerLayout.setBackgroundColor(Color.WHITE);
            this.tvGoto.setTextColor(Color.BLACK);
            this.etGoto.setTextColor(Color.BLACK);
        }

        showLoadingDialog();
        // Cancelable so the user can dismiss the loading dialog while a large in-memory PDF is
        // being parsed.
        this.loadingDialog.setCancelable(true);

        final PDFView.Configurator pdfConfig = this.pdfView.fromBytes(this.pdfBytesStream.toByteArray());

        pdfConfig.nightMode(this.app.IS_NIGHT_MODE());
        // Unlike the file path, the error callback is not set here; the loading dialog is
        // dismissed only on a successful load.
        pdfConfig.onLoad((nbPages) -> {
            dismissLoadingDialog();
            totalPages = nbPages;
            tvTotal.setText(String.valueOf(nbPages));
            currentPage = savedPage;
            updatePageNumber();
            pdfLoaded = true;
        });


        pdfConfig.onPageChange((page, pageCount) -> {
            currentPage = page;
            updatePageNumber();
        });

        pdfConfig.onTap(e -> {
            if (controlsVisible) {
                controlsVisible = false;
                controllerLayout.setVisibility(View.GONE);
            } else {
                controlsVisible = true;
                controllerLayout.setVisibility(View.VISIBLE);
            }
            return true;
        });

        pdfConfig.defaultPage(savedPage);

        pdfConfig.enableAntialiasing(true);
        pdfConfig.enableSwipe(true);
        pdfConfig.swipeHorizontal(false);
        pdfConfig.scrollHandle(new DefaultScrollHandle(this));
        pdfConfig.spacing(0);
        pdfConfig.load();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        // The activity's onTouch handles both dragging this view and opening the bookmark dialog
        // on a plain tap.
        this.findViewById(R.id.Bookmark_view).setOnTouchListener(this);

        //Initialize SQLite Database
        DatabaseHelper instance = DatabaseHelper.getInstance(this);
        instance.openDatabase();

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);

        //Initializing Bookstore db
        this.bookStore = BookStore.getInstance(this);
        this.bookStore.openDatabase();

        //Initialize Database Instance
        this.appSettings = DatabaseHelper.getInstance(this);

        //Opening the Database to perform Read & Write operation
        this.appSettings.openDatabase();

        // The parsed number is not kept; only the length check and parse run.
        if (this.appSettings.getSavedValue().length() > 0) {
            Integer.parseInt(this.appSettings.getSavedValue().toString());
        }

        final RelativeLayout startappBannerText = (RelativeLayout) findViewById(R.id.startapp_banner_view_container);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            this.downloadStatus = extras.getString("DOWNLOAD_STATUS");
            String bookName = extras.getString("BOOK_NAME");

            this.toolbar.setTitle(bookName);
            setSupportActionBar(this.toolbar);

            // A stored book is identified by BOOK_ID; any other status reads a DOWNLOAD_LINK and
            // leaves BOOK_ID as "".
            if (this.downloadStatus.equals("Y")) {
                BOOK_ID = extras.getString("BOOK_ID");
                String haveRead = extras.getString("HAVE_READ");
            } else {
                this.downloadLink = extras.getString("DOWNLOAD_LINK");
            }
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        this.controllerLayout = (LinearLayout) findViewById(R.id.ll_controller);
        this.pdfView = (PDFView) findViewById(R.id.pdfView);
        this.tvCount = (TextView) findViewById(R.id.tv_count);
        this.tvTotal = (TextView) findViewById(R.id.tv_total);
        this.tvGoto = (TextView) findViewById(R.id.tv_goto);
        ((ImageView) findViewById(R.id.iv_forward)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        this.etGoto = (EditText) findViewById(R.id.et_goto);
        ((ImageView) findViewById(R.id.btn_goto)).setOnClickListener(this);

        if (this.downloadStatus.equals("Y")) {

            // Only a book already marked as read can have a meaningful last seen page to offer.
            if (this.bookStore.isBookRead(String.valueOf(this.BOOK_ID))) {
            // Check whether a last seen page is stored
                Cursor bookCursor = ((SQLiteDatabase) this.bookStore.sqLiteDatabase)
                        .rawQuery("SELECT LAST_SEEN_PAGE FROM BOOKS WHERE BOOK_ID=?", new String[]{String.valueOf(this.BOOK_ID)});
                // Assumes a BOOKS row exists for this BOOK_ID.
                bookCursor.moveToFirst();
                int pageNo = bookCursor.getInt(0);
                bookCursor.close();
                // In this branch the PDF is not loaded here; the choice is left to the two dialog
                // listeners, which receive this activity.
                if (pageNo != DEFAULT_PAGE) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle("Continue Reading...");
                    alertDialogBuilder.setMessage("Do you want to continue from last seen page?");
                    alertDialogBuilder.setIcon(R.drawable.ic_book);
                    alertDialogBuilder.setPositiveButton("Continue", new ContinueReadingListener(this));
                    alertDialogBuilder.setNegativeButton("Start from Beginning", new StartFromBeginningListener(this));

                    // Not cancelable, so the user must pick one of the two buttons.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.show();
                } else {
                    loadPdfFromFile();
                }
            } else {
                loadPdfFromFile();
            }
        } else {
            // The task handle is kept so back navigation and the dialog's Cancel button can stop
            // it.
            this.download_file = new PdfDownloadTask().execute(this.downloadLink);
        }


        // The ad fragment is only added when a network is available; the container is cleared
        // first so views are not stacked.
        if (isNetworkAvailable()) {
            ((LinearLayout) findViewById(R.id.adViewLayout)).removeAllViews();
            FragmentManager fm = getSupportFragmentManager();
            this.fragmentTransaction = fm.beginTransaction();
            this.fragmentTransaction.add(R.id.adViewLayout, new AdFragment(), null);
            this.fragmentTransaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goto:
                try {
                    // Accepts 1 to totalPages in one-based numbering; an empty or non-numeric
                    // entry throws and falls through to the message below.
                    if (Integer.parseInt(this.etGoto.getText().toString().trim()) > 0 && Integer.parseInt(this.etGoto.getText().toString().trim()) <= this.totalPages) {
                        // Converts to zero-based: entering 5 with totalPages 10 jumps to page
                        // index 4.
                        this.pdfView.jumpTo(Integer.parseInt(this.etGoto.getText().toString().trim()) - 1);
                        updatePageNumber();
                        return;
                    }
                } catch (NumberFormatException e) {
                    // not a number; handled by the message below
                }
                Toast.makeText(this.app, "Invalid page no entered.", Toast.LENGTH_SHORT).show();
                return;
            case R.id.iv_back:
                // Does nothing on the first page.
                if (this.currentPage > 0) {
                    this.pdfView.jumpTo(this.currentPage - 1);
                    updatePageNumber();
                    return;
                }
                return;
            case R.id.iv_forward:
                // With totalPages 10 and currentPage 9 the test is 9 < 9, so the last page cannot
                // move forward.
                if (this.currentPage < this.totalPages - 1) {
                    this.pdfView.jumpTo(this.currentPage + 1);
                    updatePageNumber();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.book_read, menu);

        MenuItem item = menu.findItem(R.id.nightMode);

        // Bookmarks are tied to BOOK_ID, which is only set for stored books, so the menu entry is
        // hidden for streamed ones.
        if (this.downloadStatus.equals("N")) {
            menu.findItem(R.id.bookmarks).setVisible(false);
        }
        // The checkbox mirrors the stored night-mode setting each time the menu is built.
        if (this.app.IS_NIGHT_MODE()) {
            item.setChecked(true);
        } else {
            item.setChecked(false);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bookmarks:
                showBookmarkDialog();
                return true;
            case R.id.nightMode:
                // Saved first so the reload below reopens on the page being read.
                this.savedPage = this.currentPage;

                if (item.isChecked()) {
                    item.setChecked(false);
                    this.app.nightMode = false;
                    SharedPreferences.Editor editor = this.app.prefs.edit();
                    editor.putBoolean("NIGHT_MODE", this.app.nightMode);
                    // apply writes the preference asynchronously; the in-memory nightMode flag
                    // already holds the new value for the reload.
                    editor.apply();
                } else {
                    item.setChecked(true);
                    this.app.nightMode = true;
                    SharedPreferences.Editor editor2 = this.app.prefs.edit();
                    editor2.putBoolean("NIGHT_MODE", this.app.nightMode);
                    editor2.apply();
                }

                // Reload the PDF with the new colours
                if (this.downloadStatus.equals("Y")) {
                    loadPdfFromFile();
                } else {
                    loadPdfFromBytes();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Streams the PDF from the first URL argument into pdfBytesStream, reporting percent progress;
     * returns TRUE on success, FALSE on a non-200 response and null on any exception.
     */
    public final class PdfDownloadTask extends AsyncTask<String, String, Boolean> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // The Cancel button is set before the dialog is shown, so it is present from the start
            // of the download.
            PdfViewerActivity.this.fileProgressDialog.setButton(Dialog.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> {

                if (PdfViewerActivity.this.downloadStatus.equals("N") && !PdfViewerActivity.this.download_file.isCancelled()) {
                    PdfViewerActivity.this.download_file.cancel(true);
                }
                PdfViewerActivity.this.fileProgressDialog.dismiss();
            });

            showDownloadDialog();
            // Set so a back press during the download takes the cancelling branch of
            // onBackPressed.
            PdfViewerActivity.this.pdfLoaded = true;
        }

        @Override
        public final Boolean doInBackground(String... urls) {
            try {
                URL url = new URL(urls[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return Boolean.FALSE;
                }
                PdfViewerActivity.this.inputStream = new BufferedInputStream(urlConnection.getInputStream());
                // The reported content length is the denominator for the progress percentage.
                int total = urlConnection.getContentLength();
                long totalRead = 0;
                byte[] buffer = new byte[1024];
                for (int bytesRead = PdfViewerActivity.this.inputStream.read(buffer); bytesRead != -1; bytesRead = PdfViewerActivity.this.inputStream.read(buffer)) {
                    totalRead += bytesRead;
                    // The product is taken in long so 100 times a large byte count cannot overflow
                    // int; 50000 of 200000 bytes gives 25.
                    publishProgress(((int) ((100 * totalRead) / total)) + "");
                    PdfViewerActivity.this.pdfBytesStream.write(buffer, 0, bytesRead);
                }
                PdfViewerActivity.this.inputStream.close();
                return Boolean.TRUE;

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public final void onProgressUpdate(String... values) {
            // The percentage arrives as text and is parsed back to an int for the dialog.
            PdfViewerActivity.this.fileProgressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        public final void onPostExecute(Boolean result) {
            // The download dialog closes in every outcome. The PDF is shown only for TRUE while a
            // network is available; FALSE or null shows a failure message.
            hideDownloadDialog();
            if (isNetworkAvailable()) {
                if (Boolean.TRUE.equals(result)) {
                    // Reset before loading so pdfLoaded becomes true only when the onLoad callback
                    // fires.
                    PdfViewerActivity.this.pdfLoaded = false;
                    loadPdfFromBytes();
                } else {
                    Toast.makeText(PdfViewerActivity.this.app, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(PdfViewerActivity.this.app, "Need Internet Connection to view PDF", Toast.LENGTH_SHORT).show();
            }
        }
    }




    /**
     * Builds a fresh dialog on each call and reloads the bookmarks, so entries added since the
     * last opening are shown.
     */
    public final void showBookmarkDialog() {
        this.bookmarksDialog = new Dialog(this);
        // FEATURE_NO_TITLE must be requested before setContentView.
        this.bookmarksDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.bookmarksDialog.setContentView(R.layout.bookmark_dialog_layout);

        ImageView exit = (ImageView) this.bookmarksDialog.findViewById(R.id.exit);
        // rvBookmarks must be assigned before loadBookmarks runs, as that method attaches the
        // adapter to it.
        this.rvBookmarks = (RecyclerView) this.bookmarksDialog.findViewById(R.id.rvBookmarks);
        this.rvBookmarks.setLayoutManager(new LinearLayoutManager(this));

        // Set the Bookmark View
        TextView addBookmarks = (TextView) this.bookmarksDialog.findViewById(R.id.addBookmarks);

        exit.setOnClickListener(v -> PdfViewerActivity.this.bookmarksDialog.dismiss());

        // Load the bookmarks and Show dialog
        loadBookmarks();

        // Opens a second non-cancelable dialog headed with the one-based current page; saving and
        // cancelling are left to the listeners given the dialog.
        addBookmarks.setOnClickListener(v -> {
            final Dialog dialog = new Dialog(PdfViewerActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.add_bookmark_layout);

            TextView tvHead = (TextView) dialog.findViewById(R.id.tvHead);
            final EditText notes = (EditText) dialog.findViewById(R.id.notes);
            TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
            TextView add = (TextView) dialog.findViewById(R.id.add);

            //Set the Heading as Page No
            tvHead.setText("Bookmark to Page " + (currentPage + 1));

            cancel.setOnClickListener(new DialogDismissClickListener(dialog));
            add.setOnClickListener(new AddBookmarkClickListener(PdfViewerActivity.this, notes, dialog));

            dialog.setCancelable(false);
            dialog.show();
        });

        this.bookmarksDialog.setCancelable(false);
        this.bookmarksDialog.show();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the offset so the view keeps its position relative to the finger: view x
                // 100 with touch x 130 gives dX -30.
                this.dX = v.getX() - event.getRawX();
                this.dY = v.getY() - event.getRawY();
                this.lastAction = MotionEvent.ACTION_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                // With dX -30, moving the finger to raw x 180 places the view at x 150.
                v.setY(event.getRawY() + this.dY);
                v.setX(event.getRawX() + this.dX);
                this.lastAction = MotionEvent.ACTION_MOVE;
                break;
            case MotionEvent.ACTION_UP:
                // Only a press with no move in between counts as a tap and opens the bookmarks; a
                // drag ends without opening them.
                if (this.lastAction == MotionEvent.ACTION_DOWN) {
                    showBookmarkDialog();
                }
                break;
            default:
                // Other actions are not consumed, so the view does not treat them as part of the
                // drag.
                return false;
        }
        return true;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Routes the toolbar's up arrow through onBackPressed so a running download is cancelled
        // in the same way.
        onBackPressed();
        return true;
    }
}
