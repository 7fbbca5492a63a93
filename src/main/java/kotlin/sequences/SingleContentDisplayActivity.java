/*
 * Displays one content record, chosen by the FINAL_ID extra, as HTML in a WebView, with buttons to
 * step through the loaded rows, toggle the favourite, copy, share and open the more-apps screen.
 * onCreate reads the extras, sets up the WebView and buttons, then starts LoadContentTask. That
 * task queries final_data joined to main_category in the background and fills contentList, plus
 * the category names in titleList at the same indexes. When rows arrive, displayContent draws the
 * row at position, and each later navigation or favourite change calls it again. A tap counter
 * shared by next and previous shows an interstitial instead of moving once it reaches a set count.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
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

import da.ebook.hadith.R;
import garteto.AdFragment;
import garteto.ContentItem;
import garteto.DatabaseHelper;
import garteto.FavoriteDatabase;

/**
 * Activity for displaying a single piece of content in a WebView.
 * This activity supports:
 * - Navigating between content items.
 * - Favoriting/unfavoriting content.
 * - Copying text to the clipboard.
 * - Sharing content.
 * - Displaying interstitial ads.
 */
public class SingleContentDisplayActivity extends BaseActivity {

    public Toolbar toolbar;
    public WebView contentView;
    /**
     * The heading used in the share text, taken from the MAIN_TITLE extra; the page heading uses
     * titleList instead.
     */
    public String mainTitle = "";
    /**
     * The first index, used as the starting position and as the lower bound for previous.
     */
    public static final int NO_INDEX = 0;
    /**
     * The FINAL_ID extra, which is the only value bound into the load query.
     */
    public String finalId = "";
    /**
     * The name of the screen that opened this one; FAVORITE changes how the favourite toggle
     * updates favoriteDatabase.
     */
    public String activityName = "";
    public DatabaseHelper dbHelper;
    public FavoriteDatabase favoriteDatabase;
    /**
     * Parallel lists: titleList entry i is the main_category title for contentList entry i.
     */
    public final ArrayList<ContentItem> contentList = new ArrayList<>();
    public final ArrayList<String> titleList = new ArrayList<>();
    public TextView countText, countTotalText;
    public ImageView previousButton, nextButton, favoriteButton, copyButton, shareButton, moreAppsButton;
    public FragmentTransaction adTransaction;
    /**
     * Index of the shown row in both lists; next and previous check the bounds before changing it.
     */
    public int position = 0;
    /**
     * Counts next and previous taps since the last interstitial.
     */
    public int clickCount = 0;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_display);

        // Retrieve data passed from the previous activity
        if (getIntent().getExtras() != null) {
            getIntent().getExtras().getString("MAIN_ID");
            mainTitle = getIntent().getExtras().getString("MAIN_TITLE");
            getIntent().getExtras().getString("SUB_ID");
            finalId = getIntent().getExtras().getString("FINAL_ID");
            getIntent().getExtras().getString("FILTER_DATA");
            activityName = getIntent().getExtras().getString("ACTIVITY");
        }

        toolbar = findViewById(R.id.toolbar);
        if (activityName.equals("SEARCH_ALL")) {
        } else if (activityName.equals("FAVORITE")) {
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Both helpers are opened before the background query and the favourite button use them.
        dbHelper = DatabaseHelper.getInstance(this);
        dbHelper.openDatabase();
        favoriteDatabase = FavoriteDatabase.getInstance(this);
        favoriteDatabase.openDatabase();
        contentView = findViewById(R.id.contentView);
        WebSettings settings = contentView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        // The page's default font size is app.getContentFontSize(), the value the settings screen
        // edits within 10 to 30.
        settings.setDefaultFontSize(app.getContentFontSize());
        contentView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        contentView.setVerticalScrollBarEnabled(true);
        contentView.setHorizontalScrollBarEnabled(true);
        contentView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        contentView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // setOnLongClickListener makes the view long-clickable, so setLongClickable(false) has to
        // come after it to leave long-clicking off.
        contentView.setOnLongClickListener(new ContentLongClickListener());
        contentView.setLongClickable(false);
        countText = findViewById(R.id.countData);
        countTotalText = findViewById(R.id.countDataTotal);
        previousButton = findViewById(R.id.previousBtn);
        nextButton = findViewById(R.id.nextBtn);
        favoriteButton = findViewById(R.id.favorite);
        copyButton = findViewById(R.id.copyToClipBoard);
        shareButton = findViewById(R.id.shareContent);
        moreAppsButton = findViewById(R.id.moreApps);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);

        // The query runs off the main thread, and the lists stay empty until it finishes; share,
        // copy and favourite check for that, and the bounds checks in next and previous cover it.
        new LoadContentTask().execute("");

        // Display banner ad
        if (isNetworkAvailable()) {
            LinearLayout layout = findViewById(R.id.adViewLayout);
            layout.removeAllViews();
            FragmentManager manager = getSupportFragmentManager();
            adTransaction = manager.beginTransaction();
            adTransaction.add(R.id.adViewLayout, new AdFragment(), null);
            adTransaction.commit();
        }
    }

    /**
     * Builds the text to be shared, including title, sub-title, and content.
     * @return The formatted string for sharing.
     */
    public final String buildShareText() {
        // Builds the title, then the main title in brackets with " --- link" when the trimmed link
        // is non-empty, then the description with its markup removed by Html.fromHtml. For title
        // A, main title B and an empty link, the text begins with A, a newline, then ( B ). An
        // empty list throws IndexOutOfBoundsException, so callers check isEmpty first.
        return new StringBuilder().append( contentList.get(position).title )
                .append("\n( ").append( mainTitle )
                .append( !contentList.get(position).downloadLink.trim().equals("") ? " --- " + contentList.get(position).downloadLink.trim() : "" )
                .append( " )\n\n" )
                .append( Html.fromHtml( contentList.get(position).description ).toString() ).toString();
    }

    /**
     * Displays the content item at the current position in WebView.
     */
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    public final void displayContent() {
        // Requires a non-empty list and an in-range position; the toolbar shows the row's category
        // title.
        toolbar.setTitle(titleList.get(position));

        // The subtitle depends on which fields are non-blank: extra and downloadLink together give
        // ( category --- trimmed link ), extra alone gives ( extra ), the link alone gives ( link
        // ) untrimmed, and neither gives no line.
        String htmlContent =
                "<h2 style=\"text-align: center;\"><strong>" + contentList.get(position).title + "</strong></h2>\n" + (
                (!contentList.get(position).extra.trim().equals("") && !contentList.get(position).downloadLink.trim().equals("")) ?
                        ("<p style=\"text-align: center;\">( " + titleList.get(position) + " --- " + contentList.get(position).downloadLink.trim() + " )</p>\n") :
                        (!contentList.get(position).extra.trim().equals("") && contentList.get(position).downloadLink.trim().equals("")) ?
                                "<p style=\"text-align: center;\">( " + contentList.get(position).extra + " )</p>\n" :
                                (contentList.get(position).extra.trim().equals("") && !contentList.get(position).downloadLink.trim().equals("")) ?
                                        "<p style=\"text-align: center;\">( " + contentList.get(position).downloadLink + " )</p>\n" : "") +
                "<div style=\"text-align: justify;\">" + contentList.get(position).description + "</div>";

        // With a null base URL the page loads as about:blank, so relative references in the
        // description have nothing to resolve against.
        contentView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);

        // Only the exact string 0 shows the unfavourite icon; any other value shows as a
        // favourite.
        if (contentList.get(position).favorite.trim().equals("0")) {
            favoriteButton.setImageDrawable(getDrawable(R.drawable.unfavorite_icon));
        } else {
            favoriteButton.setImageDrawable(getDrawable(R.drawable.favorite_icon));
        }
        // The counter is one-based, so position 0 of 5 rows shows 1 and 5.
        countText.setText("" + (position + 1));
        countTotalText.setText("" + contentList.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextBtn:
                // Every tap counts, even at the last row. When the count reaches 3 plus the ad
                // interval (5 for an interval of 2), it resets and that tap shows an interstitial
                // instead of moving. A target below 1 is never reached, because the count starts
                // at 1.
                clickCount++;
                if (clickCount == (3 + dbHelper.getAdInterval())) {
                    clickCount = 0;
                    showInterstitial();
                } else {
                    // With an empty list, size minus 1 is -1, so nothing is drawn.
                    if (position < (contentList.size() - 1)) {
                        position++;
                        displayContent();
                    }
                }
                break;

            case R.id.previousBtn:
                clickCount++;
                if (clickCount == (3 + dbHelper.getAdInterval())) {
                    clickCount = 0;
                    showInterstitial();
                } else {
                    // Stops at the first row; with an empty list, position stays 0 and
                    // displayContent is not reached.
                    if (position != NO_INDEX) {
                        position--;
                        displayContent();
                    }
                }
                break;

            case R.id.shareContent:
                // With no rows there is nothing to share, copy or mark as favourite.
                if (contentList.isEmpty()) {
                    break;
                }
                Intent xShareIntent = new Intent();
                xShareIntent.setAction(Intent.ACTION_SEND);
                // The shared text is buildShareText plus the app name and a Play Store link built
                // from the package name, offered through a chooser.
                xShareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText() + "\n\nSource App Name : " + getString(R.string.app_name) + "\nApp Download Link :\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                xShareIntent.setType("text/plain");
                xShareIntent = Intent.createChooser(xShareIntent, "Share via");
                startActivity(xShareIntent);
                break;

            case R.id.copyToClipBoard:
                if (contentList.isEmpty()) {
                    break;
                }
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies exactly the text the share case sends.
                ClipData clip = ClipData.newPlainText("Content Text", buildShareText() + "\n\nSource App Name : " + getString(R.string.app_name) + "\nApp Download Link :\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(app, "Text Copied", Toast.LENGTH_SHORT).show();
                break;

            case R.id.favorite:
                if (contentList.isEmpty()) {
                    break;
                }
                // The favourite flag is kept in three places: the database row, the in-memory
                // item, and favoriteDatabase. Under FAVORITE the favoriteDatabase row is updated in place so
                // it stays listed; elsewhere it is added or removed.
                if (dbHelper.isFavorite(contentList.get(position).id)) {
                    // The state comes from dbHelper.isFavorite, not from the in-memory flag. This
                    // branch clears the flag and the other sets it, and each writes the same 0 or
                    // 1 to dbHelper and to the list item.
                    dbHelper.updateFavorite("0", contentList.get(position).id);
                    contentList.get(position).favorite = "0";
                    if (activityName.equals("FAVORITE")) {
                        favoriteDatabase.updateFavoriteStatus(contentList.get(position).id, "0");
                    } else {
                        favoriteDatabase.removeFavorite(contentList.get(position).id);
                    }
                } else {
                    dbHelper.updateFavorite("1", contentList.get(position).id);
                    contentList.get(position).favorite = "1";
                    if (activityName.equals("FAVORITE")) {
                        favoriteDatabase.updateFavoriteStatus(contentList.get(position).id, "1");
                    } else {
                        // New favourites are stored together with the row and its category title.
                        favoriteDatabase.addFavorite(contentList.get(position), titleList.get(position));
                    }
                }
                // Redraws so the icon follows the new flag, which also reloads the WebView.
                displayContent();
                break;

            case R.id.moreApps:
                Intent intent1 = new Intent(this, MoreApplicationActivity.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }

    /**
     * Returning true consumes the long press, so nothing after this listener handles it.
     */
    private final class ContentLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }

    @Override
    public final void onBackPressed() {
        // Back just finishes this screen through the default handling.
        super.onBackPressed();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * An inner class, so it can fill the activity's lists and call displayContent; onPreExecute
     * and onPostExecute run on the main thread and doInBackground on a worker.
     */
    @SuppressLint("StaticFieldLeak")
    public final class LoadContentTask extends AsyncTask<String, Void, Boolean> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Shows the loading dialog and empties contentList before the query starts.
            showLoadingDialog();
            contentList.clear();
        }

        @Override
        public final Boolean doInBackground(String[] param) {
            // Selects 13 final_data columns in the order the ContentItem constructor takes them,
            // plus main_title as column 13 for titleList; the id is bound as a parameter rather
            // than joined into the SQL.
            String SQL_QUERY = "SELECT final_data.final_id,final_data.final_manual_id,final_data.main_id,final_data.sub_id,final_data.final_title,final_data.final_header,final_data.final_image,final_data.final_description,final_data.final_demo,final_data.final_extra,final_data.final_data,final_data.final_status,final_data.favorite, main_category.main_title " +
                    "FROM final_data " +
                    "INNER JOIN main_category ON final_data.main_id = main_category.main_id " +
                    "WHERE final_data.final_id = ?  ORDER BY final_data.main_id ASC";
            String[] args = {finalId};
            // Becomes true on the first row read, so the result is true only when the query
            // matched at least one row.
            boolean hasNewData = false;
            // The cast relies on dbHelper.database having been opened in onCreate before this task
            // started.
            Cursor dataCursor = ((SQLiteDatabase) dbHelper.database).rawQuery(SQL_QUERY, args);

            if (dataCursor.getCount() > 0) {
                dataCursor.moveToFirst();
                do {
                    ContentItem dataModel = new ContentItem(
                            dataCursor.getString(0), dataCursor.getString(1), dataCursor.getString(2),
                            dataCursor.getString(3), dataCursor.getString(4), dataCursor.getString(5),
                            dataCursor.getString(6), dataCursor.getString(7), dataCursor.getString(8),
                            dataCursor.getString(9), dataCursor.getString(10), dataCursor.getString(11),
                            dataCursor.getString(12));
                    contentList.add(dataModel);
                    titleList.add(dataCursor.getString(13));
                    hasNewData = true;
                } while (dataCursor.moveToNext());
            }
            // The cursor is closed after the loop, on the empty path too.
            dataCursor.close();
            return hasNewData;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // With rows, draws the one at position, which is still 0 from the field's start value;
            // with none, nothing is drawn. The dialog is dismissed either way.
            if (result) {
                int startIndex = NO_INDEX;
                displayContent();
            }
            dismissLoadingDialog();
        }
    }
}
