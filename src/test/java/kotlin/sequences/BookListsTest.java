/*
 * Robolectric tests of the favourites screen, the two search-all screens and the downloaded-books
 * screen against the database that SampleDatabase downloads. They borrow idleUntil and row from
 * ContentListTest to wait for background loads and to get a laid-out recycler row. setUp clears
 * the BookStore and FavoriteDatabase singletons so each test gets fresh stores, then sets the
 * downloaded flag. Several tests finish in downloadsBookTen, which taps the row for book 10 and
 * checks that it lands in 10.pdf, opens in PdfViewerActivity and is stored under its category
 * title.
 */
package kotlin.sequences;

import static kotlin.sequences.ContentListTest.idleUntil;
import static kotlin.sequences.ContentListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import da.ebook.hadith.AppTestRunner;
import da.ebook.hadith.R;
import garteto.Book;
import garteto.BookCategory;
import garteto.BookStore;
import garteto.ContentItem;
import garteto.DatabaseHelper;
import garteto.FavoriteDatabase;
import garteto.SampleDatabase;

/**
 * Favourites, the two search-all screens and the downloaded books, against the sample database.
 */
@RunWith(AppTestRunner.class)
public class BookListsTest {
    private Application app;
    /**
     * Helper for the content database, kept so tests can read book rows and insert extra rows with
     * raw SQL.
     */
    private DatabaseHelper content;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clearing the instances makes the next getInstance build new stores for this test's
        // application, not reuse one from an earlier test.
        BookStore.instance = null;
        FavoriteDatabase.instance = null;
        content = SampleDatabase.download(app);
        app.getSharedPreferences("PREF", 0).edit().putBoolean("DATABASE_DOWNLOADED", true).commit();
    }

    /**
     * Summarises each category as title:count; for example, two favourites under Book of Faith
     * give "Book of Faith:2".
     */
    private static List<String> groups(ArrayList<BookCategory> categories) {
        List<String> groups = new ArrayList<>();
        for (BookCategory category : categories) {
            groups.add(category.title + ":" + category.items.size());
        }
        return groups;
    }

    /**
     * Taps the row and expects book 10 to download and open in the viewer, kept under its title.
     */
    private void downloadsBookTen(Activity activity, int id, int position) throws Exception {
        row(activity, id, position).performClick();
        // The download runs in the background, so this waits until an activity start has been
        // queued; peek leaves it in the queue for getNextStartedActivity.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("10", viewer.getStringExtra("BOOK_ID"));
        assertTrue(new File(app.getFilesDir(), "10.pdf").length() > 0);
        // Column 2 of the stored row holds the category title the book was saved under.
        Cursor stored = BookStore.instance.queryBook("10");
        assertTrue(stored.moveToFirst());
        assertEquals("Reading Library", stored.getString(2));
    }

    /**
     * Builds the ContentItem that addFavorite takes from the first twelve columns of the book's
     * details row, with "1" as the last argument.
     */
    private ContentItem item(String id) {
        Cursor row = content.getBookDetails(id);
        row.moveToFirst();
        return new ContentItem(row.getString(0), row.getString(1), row.getString(2), row.getString(3), row.getString(4), row.getString(5),
                row.getString(6), row.getString(7), row.getString(8), row.getString(9), row.getString(10), row.getString(11), "1");
    }

    @Test
    public void favouritesGroupByTitleExpandAndCollapseAllSearchAndDownload() throws Exception {
        FavoriteDatabase favorites = FavoriteDatabase.getInstance(app);
        favorites.openDatabase();
        favorites.addFavorite(item("1"), "Book of Faith");
        favorites.addFavorite(item("10"), "Reading Library");
        favorites.addFavorite(item("2"), "Book of Faith");
        favorites.addFavorite(item("3"), "Book of Faith");
        // Setting book 3's status to "0" drops it from the listing, so Book of Faith counts 2
        // rather than 3.
        favorites.updateFavoriteStatus("3", "0");

        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        idleUntil(() -> activity.adapter != null);
        assertEquals(Arrays.asList("Book of Faith:2", "Reading Library:1"), groups(activity.categories));
        Button toggle = activity.findViewById(R.id.toggleList);
        // Expanded, 2 headers plus 3 favourites give 5 rows; collapsing all leaves just the 2
        // headers.
        assertEquals(5, activity.adapter.getItemCount());
        assertEquals("Collapse All", toggle.getText().toString());
        toggle.performClick();
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("Expand All", toggle.getText().toString());

        // The search waits for a timer; idling the main looper for a second lets it fire. The
        // search then leaves one category with one book, 2 rows.
        activity.onQueryTextChange("Sample Book");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        idleUntil(() -> activity.adapter.getItemCount() == 2 && activity.categories.size() == 1);
        assertEquals(Arrays.asList("Reading Library:1"), groups(activity.categories));
        // Row 1 is the only book, under the single remaining header.
        downloadsBookTen(activity, R.id.recycler_view, 1);
    }

    @Test
    public void searchAllListsSectionsThatExpandAndASearchOpensItsSections() throws Exception {
        SearchAllActivity activity = Robolectric.buildActivity(SearchAllActivity.class).setup().get();
        idleUntil(() -> activity.adapter != null);
        // The sections start collapsed, so only their 3 headers are rows, although they hold 5, 4
        // and 3 books.
        assertEquals(Arrays.asList("Book of Faith:5", "Book of Prayer:4", "Reading Library:3"), groups(activity.sections));
        assertEquals(3, activity.adapter.getItemCount());

        // Expanding the second header adds its 4 books (3 + 4 = 7) and starts an animation on its
        // arrow.
        row(activity, R.id.recycler_view, 1).performClick();
        assertEquals(7, activity.adapter.getItemCount());
        assertNotNull(row(activity, R.id.recycler_view, 1).findViewById(R.id.list_item_arrow).getAnimation());
        activity.findViewById(R.id.toggleList).performClick();
        // Expand all gives 3 headers plus 5 + 4 + 3 books = 15 rows; the second toggle collapses
        // back to 3.
        assertEquals(15, activity.adapter.getItemCount());
        activity.findViewById(R.id.toggleList).performClick();
        assertEquals(3, activity.adapter.getItemCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Only Reading Library matches, shown expanded: 1 header plus 3 books = 4 rows.
        activity.onQueryTextSubmit("BOOK");
        idleUntil(() -> activity.adapter.getItemCount() == 4);
        assertEquals(Arrays.asList("Reading Library:3"), groups(activity.sections));
        downloadsBookTen(activity, R.id.recycler_view, 1);
    }

    @Test
    public void searchAll2ListsTheBooksWithAnAdDownloadsAndEveryThirdTapShowsTheInterstitial() throws Exception {
        SearchAllActivity2 activity = Robolectric.buildActivity(SearchAllActivity2.class).setup().get();
        // With one ad loaded, 12 books plus 1 ad give 13 rows, and the ad sits at index 6.
        idleUntil(() -> activity.adCount == 1);
        assertEquals(13, activity.adapter.getItemCount());
        assertTrue(activity.items.get(6) instanceof NativeAd);
        downloadsBookTen(activity, R.id.recyclerView, 10);
        // Downloaded now: the second tap opens it, the third (interval 3) shows the interstitial and opens nothing.
        row(activity, R.id.recyclerView, 10).performClick();
        // The second tap opens the downloaded book at once, with no download.
        assertEquals("10", shadowOf(app).getNextStartedActivity().getStringExtra("BOOK_ID"));
        // Waits for a fresh interstitial to load, so that the third tap has one to show.
        idleUntil(() -> activity.adMobInterstitial != null);
        row(activity, R.id.recyclerView, 10).performClick();
        // The third tap starts no activity and consumes the interstitial.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(activity.adMobInterstitial);
    }

    @Test
    public void searchAll2LoadsTheNextPageAtTheLastRowAlsoAfterTheSearchIsClosed() throws Exception {
        // Adds ids 13 to 69, 57 more books in category 3; each row gives values for all thirteen
        // columns.
        for (int id = 13; id < 70; id++) {
            content.database.execSQL("INSERT INTO final_data VALUES (?, ?, 3, 1, ?, '', '', '', '', '', '', '', '0')", new Object[]{id, id, "Extra book " + id});
        }
        SearchAllActivity2 activity = Robolectric.buildActivity(SearchAllActivity2.class).setup().get();
        // Eight ads are loaded for the first page.
        idleUntil(() -> activity.adCount == 8);
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Expanding and then closing the search reloads the list. The test waits for the 58-row
        // first page, with an ad at index 55, before scrolling to its last row.
        search.expandActionView();
        search.collapseActionView();
        idleUntil(() -> activity.adapter.getItemCount() == 58 && activity.items.get(55) instanceof NativeAd);
        activity.recyclerView.scrollToPosition(57);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A one-pixel scroll from the last row fires the scroll handling that loads the next page,
        // taking the list from 58 to 80 rows, with "Extra book 51" first at index 58.
        activity.recyclerView.smoothScrollBy(0, 1);
        idleUntil(() -> activity.adapter.getItemCount() == 80);
        assertEquals("Extra book 51", ((Book) activity.items.get(58)).name);
    }

    @Test
    public void downloadedBooksListTheBooksTableAndOpenABook() throws Exception {
        DownloadedBooksActivity empty = Robolectric.buildActivity(DownloadedBooksActivity.class).setup().get();
        // With the books table empty, the screen reports "No Books Found" in a toast.
        idleUntil(() -> "No Books Found".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // The first screen has already created the store, so its instance can be used directly.
        BookStore.instance.insertBook("10", "Sample Book", "Reading Library");
        DownloadedBooksActivity activity = Robolectric.buildActivity(DownloadedBooksActivity.class).setup().get();
        idleUntil(() -> activity.adapter != null);
        row(activity, R.id.recyclerView, 0).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // A stored book opens as downloaded ("Y") and not yet read ("N"), under its id and name.
        assertEquals(Arrays.asList("Y", "10", "Sample Book", "N"), Arrays.asList(viewer.getStringExtra("DOWNLOAD_STATUS"),
                viewer.getStringExtra("BOOK_ID"), viewer.getStringExtra("BOOK_NAME"), viewer.getStringExtra("HAVE_READ")));
    }

    @Test
    public void downloadedBooksLoadedAfterTheScreenIsLaidOutListEveryBook() throws Exception {
        // Here the test opens the store itself, before any screen exists.
        BookStore.getInstance(app).openDatabase();
        BookStore.instance.insertBook("10", "Sample Book", "Reading Library");
        BookStore.instance.insertBook("11", "Second Book", "Reading Library");
        // The load runs on its own thread once the screen is laid out, where touching a view throws.
        List<Runnable> held = new ArrayList<>();
        // Collecting the AsyncTask runnables stops the load from running on its own; it runs below
        // only once the screen has been laid out.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        DownloadedBooksActivity activity = Robolectric.buildActivity(DownloadedBooksActivity.class).setup().get();
        // Idling the main looper lays the screen out and queues the load into held.
        shadowOf(Looper.getMainLooper()).idle();
        Thread loader = new Thread(held.get(0));
        loader.start();
        loader.join();
        idleUntil(() -> activity.adapter != null);
        // Both stored books are listed.
        assertEquals(2, activity.adapter.getItemCount());
    }
}
