/*
 * Robolectric tests drive PdfViewerActivity and the two online reader activities with the sample
 * book whose id is 10. setUp installs the sample database and reads the book's link from its
 * details. downloadedBook fetches that link into the files directory and records the book in
 * BookStore, so the offline reader can open it. Each test builds an activity and waits with
 * idleUntil for background loading to report back on the main looper. It then checks page
 * counters, saved columns, dialogs and loaded URLs. The sample document has two pages, and the
 * page assertions rely on that.
 */
package kotlin.sequences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import da.ebook.hadith.AppTestRunner;
import da.ebook.hadith.R;
import garteto.BookStore;
import garteto.DatabaseHelper;
import garteto.SampleDatabase;

@RunWith(AppTestRunner.class)
public class PdfViewerTest {
    private Application app;
    /**
     * Download link of book 10, read in setUp. It is the source of the copied file and the link
     * the online readers are expected to show.
     */
    private String bookLink;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clearing the singleton makes the later getInstance call build a fresh BookStore, instead
        // of reusing one left from an earlier test.
        BookStore.instance = null;
        DatabaseHelper content = SampleDatabase.download(app);
        // commit writes the flag synchronously, so it is in place before any activity starts and
        // reads it.
        app.getSharedPreferences("PREF", 0).edit().putBoolean("DATABASE_DOWNLOADED", true).commit();
        Cursor book = content.getBookDetails("10");
        book.moveToFirst();
        // Column 8 of the details row is read as the book's download link; every later fetch and
        // URL check uses it.
        bookLink = book.getString(8);
    }

    /**
     * The book as the content list leaves it after a download: the file and its BOOKS row.
     */
    private Intent downloadedBook() throws Exception {
        // The book is saved as 10.pdf in the files directory. Files.copy fails if that file
        // already exists, so this runs once per test.
        try (InputStream in = new URL(bookLink).openStream()) {
            Files.copy(in, new File(app.getFilesDir(), "10.pdf").toPath());
        }
        BookStore store = BookStore.getInstance(app);
        store.openDatabase();
        // The BOOKS row gives the reader a place to save page counts and read progress for id 10,
        // which saved() reads back.
        store.insertBook("10", "Sample Book", "Sample Book");
        // DOWNLOAD_STATUS Y with BOOK_ID marks the book as on the device; the test that passes N
        // gives DOWNLOAD_LINK instead.
        return new Intent(app, PdfViewerActivity.class).putExtra("DOWNLOAD_STATUS", "Y")
                .putExtra("BOOK_ID", "10").putExtra("BOOK_NAME", "Sample Book").putExtra("HAVE_READ", "N");
    }

    /**
     * Polls the condition up to 250 times, 20 ms apart, which is about 5 s. After each sleep it
     * runs the main looper's queued tasks, so results that background threads post back can land.
     * The final assert fails the test if the condition never held. It is static so
     * SettingActivityTest can reuse it.
     */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reads one column of book 10's row through the shared BookStore singleton, so an activity or
     * downloadedBook must have set BookStore.instance first.
     */
    private String saved(String column) {
        Cursor row = BookStore.instance.queryBook("10");
        row.moveToFirst();
        return row.getString(row.getColumnIndex(column));
    }

    @Test
    public void aDownloadedBookIsCountedSavedAndContinuedAtItsLastPage() throws Exception {
        Intent intent = downloadedBook();
        PdfViewerActivity reader = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        idleUntil(() -> reader.pdfLoaded);
        // The sample PDF has two pages.
        assertEquals("2", reader.tvTotal.getText().toString());
        // Going back from page 1 leaves the counter at 1, and two steps forward stop at the last
        // page, 2.
        reader.findViewById(R.id.iv_back).performClick();
        assertEquals("1", reader.tvCount.getText().toString());
        reader.findViewById(R.id.iv_forward).performClick();
        reader.findViewById(R.id.iv_forward).performClick();
        assertEquals("2", reader.tvCount.getText().toString());
        // Moving through the pages saved the total, the read flag and the last page. The last page
        // is stored as 1 while the counter shows 2.
        assertEquals("2", saved("TOTAL_PAGE"));
        assertEquals("Y", saved("HAVE_READ"));
        assertEquals("1", saved("LAST_SEEN_PAGE"));

        // A second reader for the same book asks through a dialog whether to continue; accepting
        // opens it at the saved page, shown as 2.
        PdfViewerActivity again = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> again.pdfLoaded);
        assertEquals("2", again.tvCount.getText().toString());
    }

    @Test
    public void goToPageNightModeAndBookmarks() throws Exception {
        PdfViewerActivity reader = Robolectric.buildActivity(PdfViewerActivity.class, downloadedBook()).setup().get();
        idleUntil(() -> reader.pdfLoaded);
        // "3" is past the two pages and "two" is not a number. Both are refused with the same
        // toast and the page stays at 1.
        for (String page : new String[]{"3", "two"}) {
            reader.etGoto.setText(page);
            reader.findViewById(R.id.btn_goto).performClick();
            assertEquals("Invalid page no entered.", ShadowToast.getTextOfLatestToast());
            assertEquals("1", reader.tvCount.getText().toString());
        }
        reader.etGoto.setText("2");
        reader.findViewById(R.id.btn_goto).performClick();
        assertEquals("2", reader.tvCount.getText().toString());

        // Switching night mode reloads the document. pdfLoaded is still true from the first load,
        // so it is cleared to make the wait cover only the reload.
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.nightMode));
        reader.pdfLoaded = false;
        idleUntil(() -> reader.pdfLoaded);
        assertTrue(app.getSharedPreferences("PREF", 0).getBoolean("NIGHT_MODE", false));
        // The reload keeps the reader on page 2.
        assertEquals("2", reader.tvCount.getText().toString());

        // The bookmarks dialog opens a second dialog for adding one. The new bookmark takes the
        // current page, 2, and the note typed into it.
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.bookmarks));
        ShadowDialog.getLatestDialog().findViewById(R.id.addBookmarks).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.notes)).setText("chapter two");
        add.findViewById(R.id.add).performClick();
        assertEquals(1, reader.rvBookmarks.getAdapter().getItemCount());
        assertEquals(2, reader.bookmarkList.get(0).pageNo);
        assertEquals("chapter two", reader.bookmarkList.get(0).note);
    }

    @Test
    public void aBookPassedByItsLinkIsDownloadedIntoMemoryAndShown() throws Exception {
        // With DOWNLOAD_STATUS N and only a link, the reader fetches the book itself instead of
        // opening a file.
        Intent intent = new Intent(app, PdfViewerActivity.class).putExtra("DOWNLOAD_STATUS", "N")
                .putExtra("BOOK_NAME", "Sample Book").putExtra("DOWNLOAD_LINK", bookLink);
        PdfViewerActivity reader = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        // The wait ends once the fetched document reports its two pages.
        idleUntil(() -> reader.totalPages == 2);
        assertEquals("1", reader.tvCount.getText().toString());
        // The fetched bytes are kept in pdfBytesStream rather than written to a file.
        assertTrue(reader.pdfBytesStream.size() > 0);
    }

    @Test
    public void onlineReadersShowTheLinkInTheDocsViewerOrOpenItInThePdfView() throws Exception {
        // The docs viewer parses the StartApp id as a number, as real StartApp ids are.
        DatabaseHelper.instance.database.execSQL("UPDATE ad_unit SET startapp_id = ?", new Object[]{"200000000"});
        // One intent serves both online readers; setClass retargets it before each build.
        Intent intent = new Intent().putExtra("DOWNLOAD_STATUS", "N").putExtra("BOOK_NAME", "Sample Book").putExtra("DOWNLOAD_LINK", bookLink);
        OnlinePdfViewerActivity docs = Robolectric.buildActivity(OnlinePdfViewerActivity.class, intent.setClass(app, OnlinePdfViewerActivity.class)).setup().get();
        // The docs viewer loads the Google Docs gview address with the link percent-encoded by
        // Uri.encode.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(bookLink),
                shadowOf((WebView) docs.findViewById(R.id.webView)).getLastLoadedUrl());

        OnlinePdfViewerActivity2 viewer = Robolectric.buildActivity(OnlinePdfViewerActivity2.class, intent.setClass(app, OnlinePdfViewerActivity2.class)).setup().get();
        // The second reader is done when it holds an opened stream and its loading dialog is no
        // longer showing.
        idleUntil(() -> viewer.streamHolder[0] != null && !viewer.loadingDialog.isShowing());
        // The stand-in keeps the page count of the document it opened to itself.
        java.lang.reflect.Field pages = PDFView.class.getDeclaredField("pageCount");
        // getDeclaredField with setAccessible reads the field whatever its access modifier. Its
        // value must match the sample's two pages.
        pages.setAccessible(true);
        assertEquals(2, pages.getInt(viewer.findViewById(R.id.pdfView)));
    }

    @Test
    public void onlineReadersShowADownloadedBookFromItsLink() throws Exception {
        DatabaseHelper.instance.database.execSQL("UPDATE ad_unit SET startapp_id = ?", new Object[]{"200000000"});
        // This intent names only BOOK_ID, with no DOWNLOAD_LINK. Both readers still end at
        // bookLink, so the link comes from the data kept for id 10.
        Intent intent = new Intent().putExtra("DOWNLOAD_STATUS", "Y").putExtra("BOOK_ID", "10").putExtra("BOOK_NAME", "Sample Book").putExtra("HAVE_READ", "N");
        OnlinePdfViewerActivity docs = Robolectric.buildActivity(OnlinePdfViewerActivity.class, intent.setClass(app, OnlinePdfViewerActivity.class)).setup().get();
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(bookLink),
                shadowOf((WebView) docs.findViewById(R.id.webView)).getLastLoadedUrl());

        OnlinePdfViewerActivity2 viewer = Robolectric.buildActivity(OnlinePdfViewerActivity2.class, intent.setClass(app, OnlinePdfViewerActivity2.class)).setup().get();
        idleUntil(() -> viewer.streamHolder[0] != null);
        // pdfUrl holds the link the second reader resolved and opened.
        assertEquals(bookLink, viewer.pdfUrl);
    }
}
