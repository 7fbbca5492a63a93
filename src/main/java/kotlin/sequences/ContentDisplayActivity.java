/*
 * Shows one text entry at a time in a WebView, with previous and next buttons, a favorite toggle,
 * copy, share and a link to another screen. onCreate reads the launch extras, opens the content
 * and favorite databases, sets up the WebView and buttons, and then starts ContentLoader.
 * ContentLoader picks a query from activityType and filterData, fills items and titles in step on
 * a background thread, and calls renderContent once loading is done. renderContent builds the HTML
 * for the entry at position and keeps its header, info and body parts in fields that copy and
 * share reuse through buildShareText. The navigation and favorite handlers change position or the
 * favorite state and then render again.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import garteto.AdFragment;
import garteto.ContentItem;
import garteto.DatabaseHelper;
import garteto.FavoriteDatabase;

public class ContentDisplayActivity extends BaseActivity implements View.OnClickListener {

    // Data
    public String mainId = "";
    /**
     * Together with mainId, this selects the category rows in the default query; both come from
     * the launch extras.
     */
    public String subId = "";
    /**
     * Chooses the query in ContentLoader: SEARCH_ALL1, SEARCH_ALL, FAVORITE, or any other value
     * for a single category. It also decides whether toggling a favorite updates the favorite row
     * or adds and removes it.
     */
    public String activityType = "";
    /**
     * Index of the shown entry in both items and titles. It starts at the CURRENT_POSITION extra,
     * and the navigation buttons move it only between 0 and items.size() - 1.
     */
    public int position = 0;
    /**
     * Filled by ContentLoader, and entry i pairs with entry i of titles.
     */
    public final ArrayList<ContentItem> items = new ArrayList<>();
    /**
     * Holds the category title (column 13) of each row, added in the same loop step as items so
     * that one index reads both lists.
     */
    public final ArrayList<String> titles = new ArrayList<>();
    public DatabaseHelper dbHelper;
    /**
     * Search text. An empty string means no filter in the SEARCH_ALL and category queries; any
     * other value is matched anywhere inside several text columns.
     */
    public String filterData;
    /**
     * Counts previous and next clicks together, and is reset to zero when an interstitial is
     * shown.
     */
    public int clickCount = 0;
    // Favorite Helper
    public FavoriteDatabase favoriteHelper;
    // Views
    public Toolbar toolbar;
    public WebView webView;
    public TextView countText, countTotalText;
    public ImageView previousButton, nextButton, favoriteButton, copyButton, shareButton, moreAppsButton;
    public static final int defaultIndex = 0;
    public FragmentTransaction fragmentTransaction;
    /**
     * Set by renderContent for the shown entry and reused by buildShareText, so they always hold
     * the last rendered entry and stay null until the first render.
     */
    public String headerHtml, infoHtml, bodyHtml;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(da.ebook.hadith.R.layout.activity_content_display);

        // Read extras from the Bundle
        if (getIntent().getExtras() != null) {
            mainId = getIntent().getExtras().getString("MAIN_ID");
            // The TITLE and FINAL_ID values are read but not stored.
            getIntent().getExtras().getString("TITLE");
            subId = getIntent().getExtras().getString("SUB_ID");
            getIntent().getExtras().getString("FINAL_ID");
            // getInt yields 0 when this extra is absent, so the first entry is shown by default.
            position = getIntent().getExtras().getInt("CURRENT_POSITION");
            filterData = getIntent().getExtras().getString("FILTER_DATA");
            activityType = getIntent().getExtras().getString("ACTIVITY");
        }

        // Initialize Views : Toolbar
        toolbar = findViewById(da.ebook.hadith.R.id.toolbar);
        if (activityType.equals("SEARCH_ALL")) {
        } else if (activityType.equals("FAVORITE")) {
        }
        // The toolbar must become the action bar before getSupportActionBar can return it for the
        // up-arrow setup below.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Initialize Database
        dbHelper = DatabaseHelper.getInstance(this);
        // Both databases are opened before ContentLoader starts, because doInBackground reads
        // dbHelper.database and favoriteHelper directly.
        dbHelper.openDatabase();
        // Favorite Helper
        favoriteHelper = FavoriteDatabase.getInstance(this);
        favoriteHelper.openDatabase();

        // Initialize Views : WebView
        webView = findViewById(da.ebook.hadith.R.id.contentView);

        // Enable Local Web Settings
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        // Set default font size
        webSettings.setDefaultFontSize(app.getContentFontSize());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        // Default cache behaviour
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Allow mixed content
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Hardware layer
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // LongClickBlocker returns true, which consumes the long press so the WebView's own
        // long-press handling does not run, and setLongClickable(false) also turns long clicks off
        // for the view.
        webView.setOnLongClickListener(new LongClickBlocker());
        webView.setLongClickable(false);

        // Initialize Views : TextViews ImageViews
        countText = findViewById(da.ebook.hadith.R.id.countData);
        countTotalText = findViewById(da.ebook.hadith.R.id.countDataTotal);
        previousButton = findViewById(da.ebook.hadith.R.id.previousBtn);
        nextButton = findViewById(da.ebook.hadith.R.id.nextBtn);
        favoriteButton = findViewById(da.ebook.hadith.R.id.favorite);
        copyButton = findViewById(da.ebook.hadith.R.id.copyToClipBoard);
        shareButton = findViewById(da.ebook.hadith.R.id.shareContent);
        moreAppsButton = findViewById(da.ebook.hadith.R.id.moreApps);

        // Handle Views : OnClick Listener
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);

        // Load Content
        new ContentLoader().execute("");

        // Load Ads
        if (isNetworkAvailable()) {
            // The container is emptied before AdFragment is added so that it holds only one
            // fragment. Ads are set up only when the network check passes.
            LinearLayout adLayout = findViewById(da.ebook.hadith.R.id.adViewLayout);
            adLayout.removeAllViews();
            FragmentManager manager = getSupportFragmentManager();
            fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(da.ebook.hadith.R.id.adViewLayout, new AdFragment(), null);
            fragmentTransaction.commit();
            loadAds();
        }
    }

    /**
     * Joins the three HTML parts of the last rendered entry with newlines. Copy and share turn the
     * result into plain text with Html.fromHtml.
     */
    public final String buildShareText() {
        return headerHtml + "\n" + infoHtml + "\n\n" + bodyHtml;
    }

    @SuppressLint("StaticFieldLeak")
    public final class ContentLoader extends AsyncTask<String, String, Boolean> {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
            items.clear();
        }

        @Override
        public final Boolean doInBackground(String... strings) {
            Cursor cursor;
            // SEARCH_ALL1 and FAVORITE hand the query to helper methods. The loop below reads
            // those cursors by the same column indexes, so they must return the columns in the
            // order the explicit queries select them.
            if (activityType.equals("SEARCH_ALL1")) {
                cursor = dbHelper.searchBooks(filterData);
            } else if (activityType.equals("SEARCH_ALL")) {
                // With an empty filter, every row across all categories is listed, ordered by
                // final_id.
                if (filterData.equals("")) {
                    cursor = ((SQLiteDatabase) dbHelper.database).rawQuery("SELECT final_data.final_id,final_data.final_manual_id,final_data.main_id,final_data.sub_id,final_data.final_title,final_data.final_header,final_data.final_image,final_data.final_description,final_data.final_demo,final_data.final_extra,final_data.final_data,final_data.final_status,final_data.favorite, main_category.main_title FROM final_data INNER JOIN main_category ON final_data.main_id = main_category.main_id ORDER BY final_data.final_id ASC", null);
                } else {
                    // Each ? receives the filter wrapped in %. For example, filterData "rain"
                    // becomes "%rain%", which matches any of the seven columns that contain rain
                    // anywhere. The values are bound as arguments, not written into the SQL text.
                    cursor = ((SQLiteDatabase) dbHelper.database).rawQuery("SELECT final_data.final_id,final_data.final_manual_id,final_data.main_id,final_data.sub_id,final_data.final_title,final_data.final_header,final_data.final_image,final_data.final_description,final_data.final_demo,final_data.final_extra,final_data.final_data,final_data.final_status,final_data.favorite, main_category.main_title FROM final_data INNER JOIN main_category ON final_data.main_id = main_category.main_id WHERE final_data.final_title LIKE ? OR final_data.final_description LIKE ? OR final_data.final_header LIKE ? OR final_data.final_demo LIKE ? OR final_data.final_extra LIKE ? OR final_data.final_data LIKE ? OR final_data.final_status LIKE ? ORDER BY final_data.final_id ASC",
                            new String[]{"%" + filterData + "%", "%" + filterData + "%", "%" + filterData + "%", "%" + filterData + "%",
                                    "%" + filterData + "%", "%" + filterData + "%", "%" + filterData + "%"});
                }
            } else if (activityType.equals("FAVORITE")) {
                cursor = favoriteHelper.searchFavorites(filterData);
            } else {
                // Default mode lists the rows of one main and sub category, ordered by
                // final_manual_id instead of final_id.
                if (filterData.equals("")) {
                    cursor = ((SQLiteDatabase) dbHelper.database).rawQuery("SELECT final_data.final_id,final_data.final_manual_id,final_data.main_id,final_data.sub_id,final_data.final_title,final_data.final_header,final_data.final_image,final_data.final_description,final_data.final_demo,final_data.final_extra,final_data.final_data,final_data.final_status,final_data.favorite, main_category.main_title FROM final_data INNER JOIN main_category ON final_data.main_id = main_category.main_id where final_data.main_id=? AND final_data.sub_id=? ORDER BY final_data.final_manual_id ASC",
                            new String[]{mainId, subId});
                } else {
                    // The first two arguments fill main_id and sub_id, and the other seven are the
                    // same %filter% pattern for the OR group. The parentheses keep that group
                    // inside the category restriction.
                    cursor = ((SQLiteDatabase) dbHelper.database).rawQuery("SELECT final_data.final_id,final_data.final_manual_id,final_data.main_id,final_data.sub_id,final_data.final_title,final_data.final_header,final_data.final_image,final_data.final_description,final_data.final_demo,final_data.final_extra,final_data.final_data,final_data.final_status,final_data.favorite, main_category.main_title FROM final_data INNER JOIN main_category ON final_data.main_id = main_category.main_id where (final_data.main_id=?) AND (final_data.sub_id=?) AND (final_data.final_title LIKE ? OR final_data.final_description LIKE ? OR final_data.final_header LIKE ? OR final_data.final_demo LIKE ? OR final_data.final_extra LIKE ? OR final_data.final_data LIKE ? OR final_data.final_status LIKE ?) ORDER BY final_data.final_manual_id ASC",
                            new String[]{mainId, subId, "%" + filterData + "%", "%" + filterData + "%", "%" + filterData + "%",
                                    "%" + filterData + "%", "%" + filterData + "%", "%" + filterData + "%", "%" + filterData + "%"});
                }
            }

            // getCount is checked first because an empty cursor has no first row to read. With
            // zero rows, items stays empty and onPostExecute skips renderContent.
            if (cursor.getCount() > 0) {
                // Move to first item
                cursor.moveToFirst();
                do {
                    // Prepare records
                    ContentItem item = new ContentItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12));
                    items.add(item);
                    // Save category titles
                    titles.add(cursor.getString(13));
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Always returns true, so onPostExecute decides what to show only by whether items is
            // empty.
            return true;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the UI thread once loading is done, so the views bound in onCreate can be
            // updated here.
            // With no rows there is nothing to show.
            if (!items.isEmpty()) renderContent();
            dismissLoadingDialog();
        }
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    public final void renderContent() {
        toolbar.setTitle(titles.get(position));
        headerHtml = "<h2 style=\"text-align: center;\"><strong>" + items.get(position).title + "</strong></h2>";
        infoHtml = "<p style=\"text-align: center;\">কাব্যগ্রন্থ : " + items.get(position).header + "<br>কবি : " + titles.get(position) + "</p><br>";
        bodyHtml = "<div style=\"text-align: justify;\">" + items.get(position).description + "</div>";
        String htmlContent = headerHtml + infoHtml + bodyHtml;

        // Load content into WebView
        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);

        // Update Favorite Icon
        if (items.get(position).favorite.trim().equals("0")) {
            favoriteButton.setImageDrawable(getDrawable(da.ebook.hadith.R.drawable.unfavorite_icon));
        } else {
            favoriteButton.setImageDrawable(getDrawable(da.ebook.hadith.R.drawable.favorite_icon));
        }

        // Update Counts
        countText.setText("" + (position + 1));
        countTotalText.setText("" + items.size());
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id to the six buttons bound in onCreate.
        switch (view.getId()) {
            case da.ebook.hadith.R.id.previousBtn:
                clickCount++;
                // Show an interstitial every few navigation clicks
                if (clickCount == dbHelper.getAdInterval() + 3) {
                    clickCount = 0;
                    // Show Ad
                    showInterstitial();
                } else {
                    // At the first entry, the click still counts toward the ad but nothing else
                    // changes.
                    if (position != 0) {
                        // Decrement Position
                        position--;
                        renderContent();
                    }
                }
                break;
            case da.ebook.hadith.R.id.nextBtn:
                clickCount++;
                // Show an interstitial every few navigation clicks
                if (clickCount == dbHelper.getAdInterval() + 3) {
                    clickCount = 0;
                    // Show Ad
                    showInterstitial();
                } else {
                    // At the last entry, the click only counts toward the ad.
                    if (position < (items.size() - 1)) {
                        // Increment Position
                        position++;
                        renderContent();
                    }
                }
                break;
            case da.ebook.hadith.R.id.favorite:
                // The database flag and the cached item are updated first. In FAVORITE mode the
                // favorite row is kept and only its status changes; elsewhere the row is added or
                // removed. renderContent then refreshes the icon.
                // With no rows there is no item.
                if (items.isEmpty()) {
                    break;
                }
                // The content database decides the current state, not the cached favorite flag on
                // the item.
                if (dbHelper.isFavorite(items.get(position).id)) {
                    dbHelper.updateFavorite("0", items.get(position).id);
                    items.get(position).favorite = "0";
                    if (activityType.equals("FAVORITE")) {
                        favoriteHelper.updateFavoriteStatus(items.get(position).id, "0");
                    } else {
                        favoriteHelper.removeFavorite(items.get(position).id);
                    }
                } else {
                    dbHelper.updateFavorite("1", items.get(position).id);
                    items.get(position).favorite = "1";
                    if (activityType.equals("FAVORITE")) {
                        favoriteHelper.updateFavoriteStatus(items.get(position).id, "1");
                    } else {
                        // A new favorite row stores the item together with its category title from
                        // the same position.
                        favoriteHelper.addFavorite(items.get(position), titles.get(position));
                    }
                }
                renderContent();
                break;
            case da.ebook.hadith.R.id.copyToClipBoard:
                // The copied text is the shown entry turned from HTML into plain text, followed by
                // the app name and a store link built from this package name.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copy content with identifiable info
                ClipData copiedData = ClipData.newPlainText(
                        "Content Text",
                        Html.fromHtml(buildShareText()) + "\n\nSource App Name : " + getString(da.ebook.hadith.R.string.app_name) + "\nApp Download Link :\nhttps://play.google.com/store/apps/details?id=" + getPackageName()
                );
                clipboard.setPrimaryClip(copiedData);
                Toast.makeText(app, "Text Copied", Toast.LENGTH_SHORT).show();
                break;
            case da.ebook.hadith.R.id.shareContent:
                // Sends the same text as the copy action as plain text, through a system chooser
                // titled "Share via".
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(
                        Intent.EXTRA_TEXT,Html.fromHtml(buildShareText()) + "\n\nSource App Name : " + getString(da.ebook.hadith.R.string.app_name) + "\nApp Download Link :\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
                startActivity(shareIntent);
                break;
            case da.ebook.hadith.R.id.moreApps:
                // Opens MoreApplicationActivity with a slide-in-from-right transition.
                // overridePendingTransition is called right after startActivity so that the
                // transition applies to this launch.
                Intent i = new Intent(ContentDisplayActivity.this, MoreApplicationActivity.class);
                startActivity(i);
                overridePendingTransition(da.ebook.hadith.R.anim.slide_in_right, da.ebook.hadith.R.anim.slide_out_left);
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like the back button, and returning true marks the
        // navigation as handled.
        onBackPressed();
        return true;
    }
}
