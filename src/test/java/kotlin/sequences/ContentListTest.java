/*
 * Robolectric tests of the sub-category screen and the content list against the database that
 * SampleDatabase downloads. They cover native ads among rows, paging, timed search, reading
 * options, favourites and book downloads. setUp clears the BookStore and FavoriteDatabase
 * singletons, downloads the database and sets the downloaded flag. The static helpers idleUntil
 * and row are shared with BookListsTest: idleUntil polls a condition while draining the main
 * looper, and row lays out a recycler so that a given adapter position has a bound view.
 */
package kotlin.sequences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import da.ebook.hadith.AppTestRunner;
import da.ebook.hadith.R;
import garteto.BookStore;
import garteto.ContentItem;
import garteto.DatabaseHelper;
import garteto.FavoriteDatabase;
import garteto.SampleDatabase;

/**
 * Sub categories and the content list against the backend stand-in's sample database (AdMob on,
 * an interstitial every 3 taps).
 */
@RunWith(AppTestRunner.class)
public class ContentListTest {
    private Application app;
    private DatabaseHelper content;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BookStore.instance = null;
        FavoriteDatabase.instance = null;
        content = SampleDatabase.download(app);
        app.getSharedPreferences("PREF", 0).edit().putBoolean("DATABASE_DOWNLOADED", true).commit();
    }

    /**
     * Checks up to 250 times, sleeping 20 ms and then running queued main-looper work each time,
     * which gives background loads about five seconds to post their results. The final assert
     * makes a timeout fail the test.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Scrolls first so that the position falls inside the laid-out window, then measures and lays
     * out at exactly 1080 by 1920 so the recycler binds that position's view holder.
     */
    static View row(Activity activity, int id, int position) {
        RecyclerView list = activity.findViewById(id);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Column 8 of the book details row holds the book's link.
     */
    private String link(String id) {
        Cursor book = content.getBookDetails(id);
        book.moveToFirst();
        return book.getString(8);
    }

    /**
     * Opens the content list with the four extras it reads. It waits until the adapter exists, at
     * least one ad is in, and an interstitial is ready, so each test starts from the same state.
     */
    private FinalContentActivity contentList(String mainId, String mainTitle, String subId) throws Exception {
        FinalContentActivity activity = Robolectric.buildActivity(FinalContentActivity.class, new Intent(app, FinalContentActivity.class)
                .putExtra("MAIN_ID", mainId).putExtra("MAIN_TITLE", mainTitle).putExtra("TITLE", mainTitle).putExtra("SUB_ID", subId)).setup().get();
        idleUntil(() -> activity.adapter != null && activity.adCount > 0 && activity.adMobInterstitial != null);
        return activity;
    }

    @Test
    public void subCategoriesListWithAnAdAndTheMoreAppsOpenTheirContentEveryThirdTapAnInterstitialAndSearchAfterASecond() throws Exception {
        SubCategoryActivity activity = Robolectric.buildActivity(SubCategoryActivity.class, new Intent(app, SubCategoryActivity.class)
                .putExtra("MAIN_ID", "1").putExtra("TITLE", "Book of Faith")).setup().get();
        // Three items are two sub categories plus an ad at index 2; the adapter shows two more
        // rows after them, and position 4 is a more-apps row.
        idleUntil(() -> activity.adapter != null && activity.items.size() == 3);
        assertTrue(activity.items.get(2) instanceof NativeAd);
        assertEquals(5, activity.adapter.getItemCount());

        // The first counted tap opens the second sub category's content list with both ids and
        // titles in its extras.
        row(activity, R.id.recyclerView, 1).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FinalContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("1", "2", "Book of Faith", "Sincerity"), Arrays.asList(next.getStringExtra("MAIN_ID"),
                next.getStringExtra("SUB_ID"), next.getStringExtra("MAIN_TITLE"), next.getStringExtra("TITLE")));
        row(activity, R.id.recyclerView, 4).performClick();
        assertEquals("market://details?id=com.example.prayertimes", shadowOf(app).getNextStartedActivity().getDataString());
        // A more app does not count; the third sub-category tap (interval 3) shows the interstitial and opens nothing.
        row(activity, R.id.recyclerView, 0).performClick();
        assertNotNull(shadowOf(app).getNextStartedActivity());
        idleUntil(() -> activity.adMobInterstitial != null);
        // Counted taps so far: position 1, then position 0. This third one shows the loaded
        // interstitial instead of opening anything.
        row(activity, R.id.recyclerView, 0).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(activity.adMobInterstitial);

        // The second change comes 900 ms after the first and restarts the timer. After 1800 ms no
        // search has run, so the original 3 items remain.
        activity.onQueryTextChange("PILL");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        activity.onQueryTextChange("pillars");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(3, activity.items.size());
        // Another 200 ms makes 1100 since the last change, enough for the timer. The search leaves
        // one match plus an ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        idleUntil(() -> activity.adapter.getItemCount() == 2);
        assertEquals("Pillars of Faith", ((ContentItem) activity.items.get(0)).title);
        assertTrue(activity.items.get(1) instanceof NativeAd);
    }

    @Test
    public void anEmptyCategoryShowsNoDataAndItsSearchRuns() throws Exception {
        SubCategoryActivity activity = Robolectric.buildActivity(SubCategoryActivity.class, new Intent(app, SubCategoryActivity.class)
                .putExtra("MAIN_ID", "3").putExtra("TITLE", "Reading Library")).setup().get();
        // Category 3 has no sub categories; the test waits for the loading dialog to close. A
        // search in it also ends in an empty list.
        idleUntil(() -> !activity.loadingDialog.isShowing());
        activity.onQueryTextChange("faith");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        idleUntil(() -> !activity.loadingDialog.isShowing());
        assertTrue(activity.items.isEmpty());
    }

    @Test
    public void overlappingSubCategorySearchesHandTheirRowsOverOnTheMainThreadWithoutDuplicates() throws Exception {
        SubCategoryActivity activity = Robolectric.buildActivity(SubCategoryActivity.class, new Intent(app, SubCategoryActivity.class)
                .putExtra("MAIN_ID", "1").putExtra("TITLE", "Book of Faith")).setup().get();
        idleUntil(() -> activity.adapter != null && activity.items.size() == 3);
        activity.onQueryTextChange("pillars");
        // The timer's search, run twice at once as two overlapping loads, with the main looper still.
        activity.searchTimer.cancel();
        activity.searchTimer.onFinish();
        activity.searchTimer.onFinish();
        // While the main looper is not run, items stay empty, which shows the loaded rows reach
        // the list only through the main looper.
        Thread.sleep(300);
        assertTrue(activity.items.isEmpty());
        idleUntil(() -> !activity.loadingDialog.isShowing() && activity.adapter.getItemCount() > 0);
        // Two items, not four, show that the two overlapping loads did not both append their rows.
        assertEquals(2, activity.items.size());
        assertEquals("Pillars of Faith", ((ContentItem) activity.items.get(0)).title);
    }

    @Test
    public void aBookDownloadsFromTheReadingOptionsResumingAPartialFileAndOpens() throws Exception {
        byte[] book;
        // Fetches the whole book from its link, then leaves only its first 100 bytes in 10.pdf as
        // a partial file.
        try (InputStream in = new URL(link("10")).openStream()) {
            book = in.readAllBytes();
        }
        File pdf = new File(app.getFilesDir(), "10.pdf");
        Files.write(pdf.toPath(), Arrays.copyOf(book, 100));
        FinalContentActivity activity = contentList("3", "Reading Library", "1");
        // Reading Library's first sub category lists 4 rows.
        assertEquals(4, activity.adapter.getItemCount());

        // Tapping the book opens the reading options dialog, whose download option starts the
        // transfer.
        row(activity, R.id.recyclerView, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_download_book).performClick();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("10", viewer.getStringExtra("BOOK_ID"));
        // The file ends byte-for-byte equal to the full book and the progress dialog reaches 100,
        // so the download completed from the partial file.
        assertArrayEquals(book, Files.readAllBytes(pdf.toPath()));
        assertEquals(100, activity.fileProgressDialog.getProgress());
        Cursor stored = activity.bookStorage.queryBook("10");
        assertTrue(stored.moveToFirst());
        assertEquals("Reading Library", stored.getString(2));

        // Downloaded now: the row opens the viewer at once.
        row(activity, R.id.recyclerView, 0).performClick();
        assertEquals("10", shadowOf(app).getNextStartedActivity().getStringExtra("BOOK_ID"));
    }

    @Test
    public void aBookFromALinkThatIgnoresTheRangeReplacesThePartialFile() throws Exception {
        File source = new File("stubs/backend/book.pdf");
        // Points book 10's link at a local file URI. The full content arrives despite the 100-byte
        // partial file, and the final file must equal the source rather than the partial prefix
        // followed by the whole book.
        content.database.execSQL("UPDATE final_data SET final_demo = ? WHERE final_id = 10", new Object[]{source.toURI().toString()});
        File pdf = new File(app.getFilesDir(), "10.pdf");
        Files.write(pdf.toPath(), Arrays.copyOf(Files.readAllBytes(source.toPath()), 100));
        FinalContentActivity activity = contentList("3", "Reading Library", "1");
        row(activity, R.id.recyclerView, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_download_book).performClick();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(pdf.toPath()));
    }

    @Test
    public void aContentSearchHandsItsRowsOverOnTheMainThread() throws Exception {
        FinalContentActivity activity = contentList("1", "Book of Faith", "1");
        // The query narrows the list to one narration plus an ad, 2 rows.
        activity.onQueryTextChange("narration 2");
        // The timer's search, run at once so that the main looper stays still while it loads.
        activity.searchTimer.cancel();
        activity.searchTimer.onFinish();
        Thread.sleep(300);
        // Nothing reaches items while the main looper stays idle for 300 ms.
        assertTrue(activity.items.isEmpty());
        idleUntil(() -> activity.adapter.getItemCount() == 2);
        assertEquals("Sample narration 2", ((ContentItem) activity.items.get(0)).title);
    }

    @Test
    public void readingOptionsOpenTheOnlineViewersAndEveryThirdTapShowsTheInterstitial() throws Exception {
        FinalContentActivity activity = contentList("3", "Reading Library", "1");
        // Index 2 is the third tap, which shows the interstitial; the null entries mark it and no
        // dialog option is tapped there.
        String[] options = {"tv_read_online", "tv_read_online2", null, "tv_read_online3"};
        Class<?>[] viewers = {OnlinePdfViewerActivity.class, OnlinePdfViewerActivity2.class, null, PdfViewerActivity.class};
        for (int tap = 0; tap < 4; tap++) {
            Dialog before = ShadowDialog.getLatestDialog();
            row(activity, R.id.recyclerView, 1).performClick();
            if (options[tap] == null) {
                // On the interstitial tap the dialog stays the previous one and the interstitial
                // is used up; the loop waits for a new one before the fourth tap.
                assertSame(before, ShadowDialog.getLatestDialog());
                assertNull(activity.adMobInterstitial);
                idleUntil(() -> activity.adMobInterstitial != null);
                continue;
            }
            // The other taps leave the interstitial loaded and open the dialog, whose option is
            // looked up by its id name.
            assertNotNull(activity.adMobInterstitial);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(app.getResources().getIdentifier(options[tap], "id", app.getPackageName())).performClick();
            assertFalse(dialog.isShowing());
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(viewers[tap].getName(), next.getComponent().getClassName());
            // Every option opens book 11 (row 1) as not downloaded, passing its link.
            assertEquals("N", next.getStringExtra("DOWNLOAD_STATUS"));
            assertEquals(link("11"), next.getStringExtra("DOWNLOAD_LINK"));
        }
    }

    @Test
    public void theStarKeepsAFavouriteInBothStores() throws Exception {
        FinalContentActivity activity = contentList("1", "Book of Faith", "1");
        // The star on row 0 marks book 1, in the content database and in the favourites store.
        row(activity, R.id.recyclerView, 0).findViewById(R.id.favorite).performClick();
        assertTrue(content.isFavorite("1"));
        Cursor kept = activity.favoriteDatabase.searchFavorites("");
        assertTrue(kept.moveToFirst());
        // Columns 0, 12 and 13 of the favourite row hold the id, the status "1" and the category
        // title.
        assertEquals(Arrays.asList("1", "1", "Book of Faith"), Arrays.asList(kept.getString(0), kept.getString(12), kept.getString(13)));

        // A second tap clears the favourite from both stores.
        row(activity, R.id.recyclerView, 0).findViewById(R.id.favorite).performClick();
        assertFalse(content.isFavorite("1"));
        assertEquals(0, activity.favoriteDatabase.searchFavorites("").getCount());
    }

    @Test
    public void theNextPageLoadsAtTheLastRowCountingTheAdRows() throws Exception {
        // Adds 57 narrations, ids 13 to 69, to sub category 1 of category 1.
        for (int id = 13; id < 70; id++) {
            content.database.execSQL("INSERT INTO final_data VALUES (?, ?, 1, 1, ?, '', '', '', '', '', '', '', '0')",
                    new Object[]{id, id, "Extra narration " + id});
        }
        FinalContentActivity activity = contentList("1", "Book of Faith", "1");
        // The first page fills 58 rows, 8 of them ads.
        assertEquals(8, activity.adCount);
        assertEquals(58, activity.adapter.getItemCount());

        // Row 49 is not the last row, so no further page loads.
        scrollTo(activity, 49);
        assertEquals(58, activity.adapter.getItemCount());
        // At the last row, 57, the next page adds 10 narrations and 1 ad: 58 + 11 = 69 rows and 9
        // ads. Its first row, "Extra narration 60", is at index 58, and its ad at index 64.
        scrollTo(activity, 57);
        idleUntil(() -> activity.adapter.getItemCount() == 69);
        assertEquals(9, activity.adCount);
        assertEquals("Extra narration 60", ((ContentItem) activity.items.get(58)).title);
        assertTrue(activity.items.get(64) instanceof NativeAd);
    }

    /**
     * Checks that the target row is the first one visible, then scrolls one pixel and runs the
     * looper so the scroll handling can decide whether to load the next page.
     */
    private static void scrollTo(FinalContentActivity activity, int position) {
        activity.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(position, androidx.annotation.BaseActivity.getFirstVisiblePosition(activity.recyclerView));
        activity.recyclerView.smoothScrollBy(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
