/*
 * Robolectric tests for the two reader screens, ContentDisplayActivity and
 * SingleContentDisplayActivity, run over the sample database. setUp installs that database, marks
 * it as downloaded with a font size of 22, and clears the favourite-store singleton. openCategory
 * and the single-item setups build each screen from intent extras and wait until its loading
 * dialog has closed. The tests then check the display, navigation and the ad interval, empty
 * results, and how favourites are stored in both stores.
 */
package kotlin.sequences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import da.ebook.hadith.AppTestRunner;
import da.ebook.hadith.R;
import garteto.DatabaseHelper;
import garteto.FavoriteDatabase;
import garteto.SampleDatabase;

@RunWith(AppTestRunner.class)
public class ContentReaderTest {
    private Application app;
    /**
     * The content database that SampleDatabase.download returns; the favourite test reads its
     * isFavorite flag alongside the separate favourite store.
     */
    private DatabaseHelper content;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The singleton is reset so each test gets its own favourite store; kept() later reads
        // whatever instance the screen under test creates.
        FavoriteDatabase.instance = null;
        content = SampleDatabase.download(app);
        // The size 22 written here is the value the first test reads back from the WebView
        // settings.
        app.getSharedPreferences("PREF", 0).edit().putBoolean("DATABASE_DOWNLOADED", true)
                .putInt("CONTENT_FONT_SIZE", 22).commit();
    }

    private ContentDisplayActivity openCategory(int position) throws Exception {
        // An empty filter keeps all three items of sub-category 1, so the counter reads x/3.
        return openCategory(position, "");
    }

    private ContentDisplayActivity openCategory(int position, String filter) throws Exception {
        // CURRENT_POSITION is zero-based: position 1 shows the second item, and the counter reads
        // "2/3".
        Intent intent = new Intent(app, ContentDisplayActivity.class).putExtra("MAIN_ID", "1").putExtra("SUB_ID", "1")
                .putExtra("CURRENT_POSITION", position).putExtra("FILTER_DATA", filter).putExtra("ACTIVITY", "SUB_CATEGORY");
        ContentDisplayActivity reader = Robolectric.buildActivity(ContentDisplayActivity.class, intent).setup().get();
        // The counters and WebView are read only after the loading dialog has closed; before that
        // the displayed values may not yet be set.
        PdfViewerTest.idleUntil(() -> !reader.loadingDialog.isShowing());
        return reader;
    }

    private String count(ContentDisplayActivity reader) {
        // Builds "current/total", for example "2/3" for position 1 of three items.
        return reader.countText.getText() + "/" + reader.countTotalText.getText();
    }

    @Test
    public void showsTheItemAtTheContentSizeCopiesSharesAndOpensMoreApps() throws Exception {
        ContentDisplayActivity reader = openCategory(1);
        WebView web = reader.findViewById(R.id.contentView);
        assertEquals("2/3", count(reader));
        assertEquals("Book of Faith", reader.toolbar.getTitle().toString());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Faith has many branches"));
        // 22 comes from the CONTENT_FONT_SIZE preference set in setUp.
        assertEquals(22, web.getSettings().getDefaultFontSize());

        reader.findViewById(R.id.copyToClipBoard).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the shown narration on the system clipboard; the check uses only
        // its start.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Sample narration 2"));
        reader.findViewById(R.id.shareContent).performClick();
        // Sharing starts a chooser rather than a particular app.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        reader.findViewById(R.id.moreApps).performClick();
        assertEquals(MoreApplicationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void previousAndNextStopAtTheEndsAndEveryThreePlusIntervalPressShowsTheAd() throws Exception {
        ContentDisplayActivity reader = openCategory(0);
        // The sample's interval is 3, so the 6th press shows the ad instead of moving.
        int[] presses = {R.id.previousBtn, R.id.nextBtn, R.id.nextBtn, R.id.nextBtn, R.id.previousBtn, R.id.previousBtn, R.id.previousBtn};
        // Trace from "1/3": previous at the start stays put, next moves to 2/3 and then 3/3, the
        // fourth press stays at the end, previous goes to 2/3, the sixth press shows the ad and
        // stays on 2/3, and the seventh moves to 1/3.
        String[] shown = {"1/3", "2/3", "3/3", "3/3", "2/3", "2/3", "1/3"};
        for (int i = 0; i < presses.length; i++) {
            reader.findViewById(presses[i]).performClick();
            assertEquals("press " + (i + 1), shown[i], count(reader));
        }
        assertEquals(1, reader.clickCount);
    }

    @Test
    public void aFilterWithoutMatchesShowsNothingAndTheButtonsStayPut() throws Exception {
        ContentDisplayActivity reader = openCategory(0, "no such words");
        reader.findViewById(R.id.nextBtn).performClick();
        reader.findViewById(R.id.favorite).performClick();
        // When the filter matches nothing, the list is empty, and next and favourite leave the
        // position at 0 without failing.
        assertEquals(0, reader.position);
        assertTrue(reader.items.isEmpty());
    }

    @Test
    public void anIdWithoutARowShowsNothingAndTheButtonsStayPut() throws Exception {
        // The sample has no row with final id 99.
        Intent intent = new Intent(app, SingleContentDisplayActivity.class).putExtra("MAIN_TITLE", "Book of Faith")
                .putExtra("FINAL_ID", "99").putExtra("ACTIVITY", "SEARCH_ALL");
        SingleContentDisplayActivity reader = Robolectric.buildActivity(SingleContentDisplayActivity.class, intent).setup().get();
        PdfViewerTest.idleUntil(() -> !reader.loadingDialog.isShowing());
        // Next, favourite, copy and share are each pressed on the empty screen; none of them
        // starts an activity, as the null check below shows.
        for (int id : new int[]{R.id.nextBtn, R.id.favorite, R.id.copyToClipBoard, R.id.shareContent}) {
            reader.findViewById(id).performClick();
        }
        assertEquals(0, reader.position);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private String kept(String finalId) {
        // Reads the favorite column for one id from the separate favourite store; kept() returns
        // "none" when that store has no row.
        Cursor row = FavoriteDatabase.instance.database.rawQuery("SELECT favorite FROM favorite WHERE final_id = ?", new String[]{finalId});
        return row.moveToFirst() ? row.getString(0) : "none";
    }

    private void toggleFavourite(String activity) throws Exception {
        // Final id 4 opens on its own, so the counter must read "1/1" before the toggle.
        Intent intent = new Intent(app, SingleContentDisplayActivity.class).putExtra("MAIN_TITLE", "Book of Faith")
                .putExtra("FINAL_ID", "4").putExtra("ACTIVITY", activity);
        SingleContentDisplayActivity reader = Robolectric.buildActivity(SingleContentDisplayActivity.class, intent).setup().get();
        PdfViewerTest.idleUntil(() -> !reader.loadingDialog.isShowing());
        assertEquals("1/1", reader.countText.getText() + "/" + reader.countTotalText.getText());
        reader.findViewById(R.id.favorite).performClick();
    }

    @Test
    public void theFavouriteIsKeptInBothStoresAndUpdatedInPlaceInFavoriteMode() throws Exception {
        // From search mode, the toggle sets the flag in the content database and writes "1" to the
        // favourite store.
        toggleFavourite("SEARCH_ALL");
        assertTrue(content.isFavorite("4"));
        assertEquals("1", kept("4"));

        // In favourite mode, the row stays and is switched to "0", and the content flag is
        // cleared; a second toggle sets it back to "1".
        toggleFavourite("FAVORITE");
        assertFalse(content.isFavorite("4"));
        assertEquals("0", kept("4"));
        toggleFavourite("FAVORITE");
        assertEquals("1", kept("4"));

        // Toggling from search mode again removes the row from the favourite store, so kept()
        // returns "none".
        toggleFavourite("SEARCH_ALL");
        assertEquals("none", kept("4"));
    }
}
