/*
 * Shows a PDF in a WebView through the docs.google.com embedded viewer. The PDF's URL comes
 * straight from the intent, or for a downloaded book from the book's row in DatabaseHelper.
 * onCreate reads the extras first, because they decide both the toolbar title and pdfUrl. It then
 * configures the WebView and loads the viewer URL, and adds a banner fragment when a connection is
 * available.
 */
package kotlin.sequences;

import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import da.ebook.hadith.R;

import garteto.AdFragment;
import garteto.DatabaseHelper;

public class OnlinePdfViewerActivity extends BaseActivity {
    public FragmentTransaction fragmentTransaction;
    public DatabaseHelper dbHelper;
    public String downloadStatus;
    public WebView pdfViewer;
    public String pdfUrl;
    public Toolbar toolbar;

    /**
     * Both strings start empty, so without extras the viewer is loaded with an empty url
     * parameter.
     */
    public OnlinePdfViewerActivity() {
        this.pdfUrl = "";
        this.downloadStatus = "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_pdf_viewer);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        this.dbHelper = databaseHelper;
        databaseHelper.openDatabase();
        if (this.dbHelper.getStartAppId().length() > 0) {
            Integer.parseInt(this.dbHelper.getStartAppId().toString());
        }
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.startapp_banner_view_container);
        BaseBundle extras = getIntent().getExtras();
        // Without extras, pdfUrl stays empty and this method does not set the toolbar as the
        // action bar.
        if (extras != null) {
            this.downloadStatus = extras.getString("DOWNLOAD_STATUS");
            String bookName = extras.getString("BOOK_NAME");
            this.toolbar.setTitle(bookName);
            setSupportActionBar(this.toolbar);
            // pdfUrl is DOWNLOAD_LINK when DOWNLOAD_STATUS is not "Y". For downloaded books
            // BOOK_ID and HAVE_READ are read, and pdfUrl is the book's link in the content database.
            if (this.downloadStatus.equals("Y")) {
                String bookId = extras.getString("BOOK_ID");
                String haveRead = extras.getString("HAVE_READ");
                Cursor book = this.dbHelper.getBookDetails(bookId);
                // If no row matches BOOK_ID, pdfUrl keeps its empty default.
                if (book.moveToFirst()) {
                    this.pdfUrl = book.getString(8);
                }
                book.close();
            } else {
                this.pdfUrl = extras.getString("DOWNLOAD_LINK");
            }
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        WebView webView = (WebView) findViewById(R.id.webView);
        this.pdfViewer = webView;
        WebSettings settings = webView.getSettings();
        // Zoom works by gestures only, since the on-screen zoom buttons are hidden.
        settings.setLoadsImagesAutomatically(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        // The default font size follows app.getContentFontSize().
        settings.setDefaultFontSize(app.getContentFontSize());
        this.pdfViewer.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.pdfViewer.setVerticalScrollBarEnabled(true);
        this.pdfViewer.setHorizontalScrollBarEnabled(true);
        this.pdfViewer.getSettings().setAllowContentAccess(true);
        // Pages loaded from file URLs may not read other files or content from other origins.
        this.pdfViewer.getSettings().setAllowFileAccessFromFileURLs(false);
        this.pdfViewer.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // LOAD_DEFAULT serves cached responses under normal HTTP cache rules.
        this.pdfViewer.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // JavaScript is enabled for the remote viewer page.
        this.pdfViewer.getSettings().setJavaScriptEnabled(true);
        this.pdfViewer.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(this.pdfUrl));
        // When the viewer page finishes loading, the progressBarWeb spinner is set to GONE, which
        // also removes its space from the layout.
        this.pdfViewer.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageFinished(WebView webView, String url) {
                ((ProgressBar) OnlinePdfViewerActivity.this.findViewById(R.id.progressBarWeb)).setVisibility(View.GONE);
            }
        });
        // The banner fragment is added only when a connection is available, replacing whatever the
        // container held.
        if (isNetworkAvailable()) {
            ((LinearLayout) findViewById(R.id.adViewLayout)).removeAllViews();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            this.fragmentTransaction = transaction;
            transaction.add(R.id.adViewLayout, new AdFragment(), null);
            this.fragmentTransaction.commit();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
