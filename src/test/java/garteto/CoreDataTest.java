/*
 * Tests DatabaseHelper against the backend's sample database, which SampleDatabase.download
 * fetches and opens afresh. It also tests two side stores, FavoriteDatabase and BookStore, whose
 * singletons are reset before use. The favourites test replays the database update: the kept
 * favourite ids survive the deletion of the file and are written back into the new copy.
 */
package garteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreDataTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Without this reset, a store opened on an earlier test's application would be reused.
        FavoriteDatabase.instance = null;
    }

    @Test
    public void backendDatabaseIsDownloadedAndExtracted() throws Exception {
        DatabaseHelper helper = SampleDatabase.download(app);

        assertEquals("Hadith Sample Studio", helper.getDeveloperName());
        assertEquals("1", helper.getDatabaseVersion());
        assertTrue(helper.isAdmobEnabled());
        assertEquals(3, helper.getAdInterval());
        assertEquals(2, helper.getMoreApps().getCount());
    }

    @Test
    public void favouritesComeBackInANewDatabase() throws Exception {
        DatabaseHelper helper = SampleDatabase.download(app);
        FavoriteDatabase favorites = FavoriteDatabase.getInstance(app);
        favorites.openDatabase();
        // The arguments after the two ids are offset, count and filter, as the paging test below
        // uses them.
        Cursor row = helper.getContents("1", "2", 0, 50, "");
        row.moveToFirst();
        // The first twelve columns become the item. Column 13, the category title, is stored with
        // the favourite and comes back at index 13 of searchFavorites.
        ContentItem item = new ContentItem(row.getString(0), row.getString(1), row.getString(2), row.getString(3), row.getString(4), row.getString(5), row.getString(6), row.getString(7), row.getString(8), row.getString(9), row.getString(10), row.getString(11), "1");
        helper.updateFavorite("1", item.id);
        favorites.addFavorite(item, row.getString(13));

        // Replaced the way the update dialog does it, then the kept ids copied back in.
        helper.clearDatabase();
        app.deleteDatabase("database.db");
        helper = SampleDatabase.download(app);
        // The fresh download carries no favourite flags, so the kept final_id values are the only
        // record, and the loop flags each one again.
        assertFalse(helper.isFavorite(item.id));
        Cursor kept = favorites.database.rawQuery("SELECT final_id FROM favorite", null);
        while (kept.moveToNext()) {
            helper.updateFavorite("1", kept.getString(0));
        }

        assertTrue(helper.isFavorite(item.id));
        assertFalse(helper.isFavorite("1"));
        Cursor listed = favorites.searchFavorites("");
        assertEquals(1, listed.getCount());
        listed.moveToFirst();
        assertEquals("Book of Faith", listed.getString(13));
    }

    @Test
    public void searchesFilterPageAndGroup() throws Exception {
        DatabaseHelper helper = SampleDatabase.download(app);

        // A filter narrows subcategories by text, and category 3 has none.
        assertEquals(2, helper.getSubCategories("1", "").getCount());
        assertEquals(1, helper.getSubCategories("1", "sincer").getCount());
        assertEquals(0, helper.getSubCategories("3", "").getCount());

        // Pages of a category: two rows, then the third.
        assertEquals(2, helper.getContents("1", "1", 0, 2, "").getCount());
        Cursor page2 = helper.getContents("1", "1", 2, 2, "");
        assertEquals(1, page2.getCount());
        page2.moveToFirst();
        assertEquals("Sample narration 3", page2.getString(4));
        // The filter matches one of the category's three rows.
        assertEquals(1, helper.getContents("1", "1", 0, 50, "mirror").getCount());

        assertEquals(12, helper.getBooks(0, 50, "").getCount());
        // Of the twelve books, the filter "/books/" matches two.
        assertEquals(2, helper.getBooks(0, 50, "/books/").getCount());

        // Grouped search: rows come by main category, with its title and icon at 13 and 15.
        Cursor all = helper.searchBooks("narration");
        // The nine matches are ordered by main category, so the last row belongs to category 2.
        assertEquals(9, all.getCount());
        all.moveToLast();
        assertEquals("2", all.getString(2));
        assertEquals("Book of Prayer", all.getString(13));
        assertEquals("ic_book", all.getString(15));

        // A book's category title: from the main category for sub_id 1, else from the sub row.
        Cursor book = helper.getBookDetails("10");
        book.moveToFirst();
        assertEquals("1", book.getString(3));
        assertEquals("Reading Library", helper.getPathByCategory(book.getString(2)));
        assertEquals("Sincerity", helper.getPathByParent("2"));
    }

    @Test
    public void aBookCountsAsReadOnlyOnceMarkedY() {
        BookStore.instance = null;
        BookStore books = BookStore.getInstance(app);
        books.openDatabase();
        // The third value comes back at column 2 of queryBook.
        books.insertBook("10", "Sample Book", "Reading Library");
        assertFalse(books.isBookRead("10"));

        // As the PDF reader marks a book on its first opening.
        android.content.ContentValues values = new android.content.ContentValues();
        // Setting HAVE_READ to "Y" directly turns the new row's false answer to true.
        values.put("HAVE_READ", "Y");
        ((android.database.sqlite.SQLiteDatabase) books.sqLiteDatabase).update("BOOKS", values, "BOOK_ID=?", new String[]{"10"});

        assertTrue(books.isBookRead("10"));
        assertFalse(books.isBookRead("11"));
        Cursor row = books.queryBook("10");
        row.moveToFirst();
        assertEquals("Reading Library", row.getString(2));

        // Each look-up closes its cursor.
        java.util.List<Cursor> opened = new java.util.ArrayList<>();
        // Reopens the same file with a cursor factory that records each cursor, so the test can
        // see whether isBookRead closes what it opens. Two look-ups give two cursors, and both
        // must be closed.
        books.sqLiteDatabase = android.database.sqlite.SQLiteDatabase.openDatabase(app.getDatabasePath("admgdb").getPath(), (db, driver, table, query) -> {
            opened.add(new android.database.sqlite.SQLiteCursor(driver, table, query));
            return opened.get(opened.size() - 1);
        }, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
        assertTrue(books.isBookRead("10"));
        assertFalse(books.isBookRead("11"));
        assertTrue(opened.size() == 2 && opened.get(0).isClosed() && opened.get(1).isClosed());
    }
}
