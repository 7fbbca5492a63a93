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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreDataTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DatabaseHelper.instance = null;
        FavoriteDatabase.instance = null;
        BackendServer.start();
        ComponentHolder.instance = null;
    }

    /**
     * Asks the backend for the database as the main screens do, downloads it and extracts it with
     * ZipArchive into the databases directory, then opens it.
     */
    private DatabaseHelper downloadDatabase() throws Exception {
        ApiResponse<AppInfo> response = ComponentHolder.getInstance().getAppComponent().getAppInfo(app.getPackageName()).blockingGet();
        assertEquals("true", response.getStatus());
        File zip = app.getDatabasePath("database.zip");
        zip.getParentFile().mkdirs();
        try (InputStream in = new URL(response.getData().get(0).getDatabaseUrl()).openStream();
             OutputStream out = new FileOutputStream(zip)) {
            in.transferTo(out);
        }
        ZipArchive archive = new ZipArchive(zip.getAbsolutePath());
        if (archive.needsRepair()) {
            archive.repair();
        }
        archive.extractTo(zip.getParent());
        DatabaseHelper helper = DatabaseHelper.getInstance(app);
        helper.openDatabase();
        return helper;
    }

    @Test
    public void backendDatabaseIsDownloadedAndExtracted() throws Exception {
        DatabaseHelper helper = downloadDatabase();

        assertEquals("Hadith Sample Studio", helper.getDeveloperName());
        assertEquals("1", helper.getDatabaseVersion());
        assertTrue(helper.isAdmobEnabled());
        assertEquals(3, helper.getAdInterval());
        assertEquals(2, helper.getMoreApps().getCount());
    }

    @Test
    public void favouritesComeBackInANewDatabase() throws Exception {
        DatabaseHelper helper = downloadDatabase();
        FavoriteDatabase favorites = FavoriteDatabase.getInstance(app);
        favorites.openDatabase();
        Cursor row = helper.getContents("1", "2", 0, 50, "");
        row.moveToFirst();
        ContentItem item = new ContentItem(row.getString(0), row.getString(1), row.getString(2), row.getString(3), row.getString(4), row.getString(5), row.getString(6), row.getString(7), row.getString(8), row.getString(9), row.getString(10), row.getString(11), "1");
        helper.updateFavorite("1", item.id);
        favorites.addFavorite(item, row.getString(13));

        // Replaced the way the update dialog does it, then the kept ids copied back in.
        helper.clearDatabase();
        app.deleteDatabase("database.db");
        helper = downloadDatabase();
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
        DatabaseHelper helper = downloadDatabase();

        assertEquals(2, helper.getSubCategories("1", "").getCount());
        assertEquals(1, helper.getSubCategories("1", "sincer").getCount());
        assertEquals(0, helper.getSubCategories("3", "").getCount());

        // Pages of a category: two rows, then the third.
        assertEquals(2, helper.getContents("1", "1", 0, 2, "").getCount());
        Cursor page2 = helper.getContents("1", "1", 2, 2, "");
        assertEquals(1, page2.getCount());
        page2.moveToFirst();
        assertEquals("Sample narration 3", page2.getString(4));
        assertEquals(1, helper.getContents("1", "1", 0, 50, "mirror").getCount());

        assertEquals(12, helper.getBooks(0, 50, "").getCount());
        assertEquals(2, helper.getBooks(0, 50, "/books/").getCount());

        // Grouped search: rows come by main category, with its title and icon at 13 and 15.
        Cursor all = helper.searchBooks("narration");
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
}
