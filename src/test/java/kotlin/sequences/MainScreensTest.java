/*
 * Robolectric tests drive MainActivity (the category list) and MainActivity2 (the book list) from
 * launch against BackendServer. They cover the first-run download, failed and resumed downloads,
 * list taps and interstitials, search, updating and deleting the database, storing the backend's
 * answers, drawer items, the exit dialog, the review counter, ad placement, paging and opening
 * books. setUp clears the backend's request log and the app singletons, so every screen builds its
 * helpers afresh. waitFor pumps the main looper while background threads run, idle moves the
 * looper clock for delayed work, and installDatabase plus launch or launch2 give a screen whose
 * first load has finished.
 */
package kotlin.sequences;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.BaseActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import da.ebook.hadith.AppTestRunner;
import da.ebook.hadith.R;
import garteto.Book;
import garteto.BookStore;
import garteto.CategoryItem;
import garteto.ComponentHolder;
import garteto.DatabaseHelper;
import garteto.FavoriteDatabase;
import garteto.SampleDatabase;

/**
 * The two main screens from their launch, against the backend stand-in and its sample database.
 */
@RunWith(AppTestRunner.class)
public class MainScreensTest {
    private Application app;
    /**
     * Its requests list records the paths asked for, in order; tests compare against it.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start();
        // Cleared so that the exact-list check in the first-run test sees only this test's
        // requests.
        backend.requests.clear();
        // Nulling the singletons makes getInstance create new helpers, so no test reuses a
        // database or store opened by an earlier one.
        ComponentHolder.instance = null;
        DatabaseHelper.instance = null;
        FavoriteDatabase.instance = null;
        BookStore.instance = null;
    }

    // Runs the main looper, without moving its clock, until background work posted what is awaited.
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before any idling, so one that already holds returns at once;
        // 500 tries with 10 ms sleeps allow about 5 seconds of real time before the assertion
        // fails.
        boolean reached = done.getAsBoolean();
        for (int i = 0; i < 500 && !reached; i++) {
            // idle() runs only the tasks already due, without moving the clock; the sleep gives
            // background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            reached = done.getAsBoolean();
        }
        assertTrue(reached);
    }

    private void idle(long millis) {
        // Moves the looper clock forward, running delayed tasks that fall due within the given
        // milliseconds; the search tests use it to time the debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // A one-element array holds the result, because the lambda cannot assign a local variable;
        // getNextStartedActivity removes each intent it returns.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private String opened(Intent intent) {
        // Gives the class name without the package, or else the data URI, or else the action; a
        // chooser gives ACTION_CHOOSER.
        return intent.getComponent() != null ? intent.getComponent().getClassName().replace("kotlin.sequences.", "")
                : intent.getData() != null ? intent.getData().toString() : intent.getAction();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private View inDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling runs the work the button click posts before the test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DatabaseHelper installDatabase(String... sql) throws Exception {
        // Any extra SQL statements are applied to the sample after it is installed and before a
        // screen starts, so stored values can be set up for a test.
        DatabaseHelper helper = SampleDatabase.download(app);
        for (String statement : sql) {
            helper.database.execSQL(statement);
        }
        // With this flag set, MainActivity lists straight away, unlike the first-run test, which
        // leaves it unset and sees a download.
        app.getSharedPreferences("PREF", 0).edit().putBoolean("DATABASE_DOWNLOADED", true).commit();
        return helper;
    }

    private void network(boolean on) {
        // true installs a connected Wi-Fi network; false leaves no active network, which the
        // screens treat as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    // The list once loaded and the backend's answers stored (the settings they restore are blanked).
    private MainActivity launch() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        db.openDatabase();
        // Blanking developer_name and extra_1 lets the wait below tell when the backend's answers
        // have been written back.
        db.database.execSQL("UPDATE app_info SET developer_name = ''");
        db.database.execSQL("UPDATE ad_unit SET extra_1 = ''");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Launch is complete only when the adapter exists, the background task has finished, both
        // blanked values are filled again, and /api/app_info has been requested.
        waitFor(() -> activity.listAdapter != null && activity.backgroundTask != null && activity.backgroundTask.getStatus() == AsyncTask.Status.FINISHED
                && !db.getDeveloperName().isEmpty() && !db.getSavedValue().isEmpty() && backend.requests.contains("/api/app_info"));
        // A further 100 ms of clock runs any short delayed work posted after loading.
        idle(100);
        return activity;
    }

    private MainActivity2 launch2() throws Exception {
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // The book list is ready once its adapter exists and at least one native ad has loaded.
        waitFor(() -> activity.adapter != null && activity.admobNativeAds.size() > 0);
        idle(100);
        return activity;
    }

    private List<String> titles(List<Object> items) {
        ArrayList<String> titles = new ArrayList<>();
        for (Object item : items) {
            // Categories give their title and books their name; any other entry is counted as
            // "ad".
            titles.add(item instanceof CategoryItem ? ((CategoryItem) item).title : item instanceof Book ? ((Book) item).name : "ad");
        }
        return titles;
    }

    private MenuItem searchItem(BaseActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
    }

    @Test
    public void firstRunDownloadsTheDatabaseKeepsFavouritesAndListsAfterARestart() throws Exception {
        // A favourite for id 4 is stored before the first run, so the check after the download
        // shows that favourites carry over into the new database.
        FavoriteDatabase favorites = FavoriteDatabase.getInstance(app);
        favorites.openDatabase();
        favorites.database.execSQL("INSERT INTO favorite (final_id, favorite) VALUES ('4', '1')");

        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On the first run the screen downloads, then restarts itself and finishes; the requests
        // are exactly app_info and then the zip.
        assertEquals("MainActivity", opened(nextStarted()));
        assertTrue(first.isFinishing());
        assertEquals("Database Download Successful.", toast());
        assertEquals(Arrays.asList("/api/app_info", "/database.zip"), backend.requests);
        assertTrue(DatabaseHelper.instance.isFavorite("4"));
        MainActivity listed = launch();
        // After the restart, the list holds the three categories followed by one ad.
        waitFor(() -> titles(listed.listItems).equals(Arrays.asList("Book of Faith", "Book of Prayer", "Reading Library", "ad")));
    }

    @Test
    public void offlineShowsTheNoInternetDialogAndAFailedDownloadTheButtonAgain() throws Exception {
        network(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Offline, the download button shows, and so does the no-internet dialog, which Close_App
        // dismisses.
        assertEquals(View.VISIBLE, activity.downloadButton.getVisibility());
        inDialog(R.id.Close_App).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Online again, the button downloads; the zip cannot be written, so it fails.
        network(true);
        // Putting a directory at the zip's path makes the write fail.
        app.getDatabasePath("database.zip").mkdirs();
        // The button is hidden first, so it reappearing is the sign that the download failed.
        activity.downloadButton.setVisibility(View.GONE);
        activity.downloadButton.performClick();
        waitFor(() -> activity.downloadButton.getVisibility() == View.VISIBLE);
        assertEquals("Something went wrong, Please try again.", toast());
        assertFalse(activity.app.isDatabaseDownloaded());

        // A download that is no archive fails the same way.
        app.getDatabasePath("database.zip").delete();
        activity.downloadButton.setVisibility(View.GONE);
        activity.new DownloadDatabaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, backend.url + "books/1.pdf", "DOWNLOAD");
        waitFor(() -> activity.downloadButton.getVisibility() == View.VISIBLE);
        assertFalse(activity.app.isDatabaseDownloaded());
    }

    @Test
    public void aResumedDownloadAsksForTheRestAndCountsProgressFromWhatIsThere() throws Exception {
        byte[] zip;
        try (InputStream in = new URL(backend.url + "database.zip").openStream()) {
            // The whole sample zip is fetched directly, and its first zip.length / 2 bytes
            // (integer division) are left as a partial download.
            zip = in.readAllBytes();
        }
        app.getDatabasePath("database.zip").getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(app.getDatabasePath("database.zip"))) {
            out.write(zip, 0, zip.length / 2);
        }
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        nextStarted();
        // Progress reaches 100 even though half the file was already there, and the extracted
        // database has two sub-categories under 1.
        assertEquals(100, first.downloadProgressDialog.getProgress());
        assertEquals(2, DatabaseHelper.instance.getSubCategories("1", "").getCount());
    }

    // The sample zip in a file (whose link ignores a range), and its first half left as database.zip.
    private String halfZipAndTheWholeOnesLink() throws Exception {
        // The zip is copied to a local file, so its file: URI, which has no range support, serves
        // as the download link.
        File source = new File(app.getCacheDir(), "source.zip");
        try (InputStream in = new URL(backend.url + "database.zip").openStream()) {
            Files.write(source.toPath(), in.readAllBytes());
        }
        byte[] zip = Files.readAllBytes(source.toPath());
        app.getDatabasePath("database.zip").getParentFile().mkdirs();
        Files.write(app.getDatabasePath("database.zip").toPath(), Arrays.copyOf(zip, zip.length / 2));
        return source.toURI().toString();
    }

    @Test
    public void aResumedDownloadFromALinkThatIgnoresTheRangeWritesTheFileAfresh() throws Exception {
        // Offline, the screen shows the no-internet dialog instead of downloading, so the
        // explicitly started task is the only download.
        network(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.new DownloadDatabaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, halfZipAndTheWholeOnesLink(), "DOWNLOAD");
        assertEquals("MainActivity", opened(nextStarted()));
        // Two sub-categories means the file was written from the start rather than appended to the
        // half already there.
        assertEquals(2, DatabaseHelper.instance.getSubCategories("1", "").getCount());
    }

    @Test
    public void rowsOpenSubCategoriesOrContentEveryThirdTapAnInterstitialAndTheViewSwaps() throws Exception {
        installDatabase();
        MainActivity activity = launch();
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.adViewLayout));
        // Row 0 opens SubCategoryActivity for category 1, and row 2 opens FinalContentActivity
        // with MAIN_ID 3 and SUB_ID 1.
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent sub = nextStarted();
        assertEquals("SubCategoryActivity 1", opened(sub) + " " + sub.getStringExtra("MAIN_ID"));
        activity.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent content = nextStarted();
        assertEquals("FinalContentActivity 3 1", opened(content) + " " + content.getStringExtra("MAIN_ID") + " " + content.getStringExtra("SUB_ID"));

        // The third tap (interval 3) shows the own-apps interstitial and opens nothing.
        activity.databaseHelper.database.execSQL("UPDATE ad_unit SET admob_status = '0', custom_ads_status = '1'");
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(((TextView) inDialog(R.id.Ads_AppName)).getText().toString().startsWith("Sample"));

        // The view switch restarts MainActivity, and the relaunched list uses a GridLayoutManager.
        activity.findViewById(R.id.changeView).performClick();
        assertEquals("MainActivity", opened(nextStarted()));
        assertTrue(launch().recyclerView.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void searchRunsOneSecondAfterTheLastChangeAndClosingItReloads() throws Exception {
        installDatabase();
        MainActivity activity = launch();
        waitFor(() -> activity.listItems.size() == 4);
        searchItem(activity).expandActionView();
        activity.searchView.setQuery("faith", false);
        // Timing trace: "faith" is set at 0 ms and "prayer" at 600 ms, which restarts the wait;
        // 999 ms later the full four-entry list is still shown.
        idle(600);
        activity.searchView.setQuery("prayer", false);
        idle(999);
        assertEquals(4, activity.listItems.size());
        // One more millisecond makes 1000 ms since the last change, so the search runs and leaves
        // the prayer book plus an ad.
        idle(1);
        waitFor(() -> titles(activity.listItems).equals(Arrays.asList("Book of Prayer", "ad")));

        activity.searchView.setQuery("nothing like this", false);
        idle(1000);
        // A query with no matches only shows a toast.
        waitFor(() -> "Sorry! No data found.".equals(toast()));
        searchItem(activity).collapseActionView();
        // The rows reach the list the adapter reads on the main thread only.
        Thread.sleep(500);
        // The list is cleared at once when the search closes, and the full four entries come back
        // afterwards.
        assertTrue(activity.listItems.isEmpty());
        waitFor(() -> titles(activity.listItems).equals(Arrays.asList("Book of Faith", "Book of Prayer", "Reading Library", "ad")));
    }

    @Test
    public void updateAndDeleteDownloadAgainButARunningMoreAppsSaveIsCancelled() throws Exception {
        installDatabase();
        // Updating through the options menu, once confirmed, downloads again, restarts the screen
        // and reports success.
        launch().onOptionsItemSelected(new RoboMenuItem(R.id.action_update_database));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        nextStarted();
        assertEquals("Database Update Successful.", toast());

        // Deleting through the drawer, once confirmed, shows its own toast and then downloads the
        // database again.
        launch().onNavigationItemSelected(new RoboMenuItem(R.id.delete_app_database));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.showedToast("Database deleted"));
        nextStarted();
        assertEquals("Database Download Successful.", toast());

        MainActivity third = launch();
        third.backgroundTask = third.new SaveMoreAppsTask();
        // The executor drops its command, so the task is never run and is taken as still running.
        third.backgroundTask.executeOnExecutor(command -> { });
        // With that save in progress, the update is refused with an error toast, the task is
        // cancelled, and the database stays marked as downloaded.
        third.onOptionsItemSelected(new RoboMenuItem(R.id.action_update_database));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Something went wrong! Please try again.", toast());
        assertTrue(third.backgroundTask.isCancelled());
        assertTrue(third.app.isDatabaseDownloaded());
    }

    @Test
    public void backendAnswersAreStoredAndANewerDatabaseIsOffered() throws Exception {
        // The stored values differ from the backend's: a local news line, version 0, an old native
        // ad id, a notice, and no more-apps rows.
        DatabaseHelper db = installDatabase("UPDATE app_info SET breaking_news = 'Stored news line', database_version = '0'",
                "UPDATE ad_unit SET admob_native = 'old', extra_3 = 'Stored notice'", "DELETE FROM more_apps");
        MainActivity activity = launch();
        assertTrue(ShadowToast.showedToast("Stored notice"));
        // The screen shows the news line stored before launch, while the database already holds
        // the backend's newer line.
        assertEquals("Stored news line", ((TextView) activity.findViewById(R.id.BreakingText)).getText().toString());
        assertTrue(db.getBreakingNews().startsWith("Welcome"));
        assertEquals("sample-admob-native", db.getAdmobNativeId());
        // The backend's two more-apps rows replace the deleted ones, and both of their icons are
        // fetched.
        assertEquals(2, db.getMoreApps().getCount());
        assertTrue(backend.requests.containsAll(Arrays.asList("/icons/1.png", "/icons/2.png")));

        // Stored version 0 is older than the backend's, so the update dialog appears; accepting it
        // stores version "1".
        waitFor(() -> ShadowDialog.getLatestDialog() != null && inDialog(R.id.BtnYes) != null);
        inDialog(R.id.BtnYes).performClick();
        nextStarted();
        assertEquals("Database Update Successful.", toast());
        assertEquals("1", DatabaseHelper.instance.getDatabaseVersion());
    }

    @Test
    public void drawerItemsOpenTheirScreensTheStoreByFlagAndNeedTheDatabase() throws Exception {
        network(false);
        Robolectric.buildActivity(MainActivity.class).setup().get().onNavigationItemSelected(new RoboMenuItem(R.id.more_application));
        // Without a database, a drawer item shows the download notice and opens nothing.
        assertEquals(app.getString(R.string.DatabaseDownload), toast());
        assertNull(shadowOf(app).getNextStartedActivity());

        network(true);
        installDatabase();
        MainActivity activity = launch();
        ArrayList<String> screens = new ArrayList<>();
        // Each drawer item starts exactly one activity; they are read in order and compared with
        // the list below.
        for (int id : new int[]{R.id.share_apps, R.id.setting_menu, R.id.update_apps, R.id.more_application, R.id.favorite, R.id.downloadedBook, R.id.about_apps, R.id.privacy_policy}) {
            activity.onNavigationItemSelected(new RoboMenuItem(id));
            screens.add(opened(shadowOf(app).getNextStartedActivity()));
        }
        assertEquals(Arrays.asList(Intent.ACTION_CHOOSER, "SettingActivity", "https://play.google.com/store/apps/details?id=da.ebook.hadith",
                "MoreApplicationActivity", "FavoriteActivity", "DownloadedBooksActivity", "AboutAppsActivity", "http://policy.example/privacy_policy.html"), screens);

        // A more-apps flag other than "0" sends the drawer item and the button to the store.
        activity.databaseHelper.database.execSQL("UPDATE app_info SET more_apps_flag = '1'");
        // Both the drawer item and the button now go to the same store search, so two starts are
        // read.
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.more_application));
        activity.findViewById(R.id.moreApps).performClick();
        assertEquals("market://search?q=pub:Sample Publisher", opened(shadowOf(app).getNextStartedActivity()));
        assertEquals("market://search?q=pub:Sample Publisher", opened(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void theExitDialogShowsAnAdOrTheOwnPromotionRatesAndExits() throws Exception {
        installDatabase();
        MainActivity activity = launch();
        // The exit dialog shows the AdMob native ad only after one has loaded.
        waitFor(() -> activity.admobAds.size() > 0);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Headline: sample-admob-native", ((TextView) dialog.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ad_call_to_action).getVisibility());
        dialog.findViewById(R.id.BtnNo).performClick();
        assertFalse(dialog.isShowing());

        // With the more-apps flag set, the exit dialog shows the own-apps promotion instead, and
        // its rate button opens the store page.
        activity.databaseHelper.database.execSQL("UPDATE app_info SET more_apps_flag = '1'");
        activity.onBackPressed();
        assertEquals(View.VISIBLE, inDialog(R.id.OwnNativeAds).getVisibility());
        assertTrue(((TextView) inDialog(R.id.Ads_AppName)).getText().toString().startsWith("Sample"));
        inDialog(R.id.BtnRate).performClick();
        assertEquals("market://details?id=da.ebook.hadith", opened(shadowOf(app).getNextStartedActivity()));

        // A file placed in the cache must be gone after exit is confirmed.
        File cached = new File(app.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        activity.onBackPressed();
        inDialog(R.id.BtnYes).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(cached.exists());
    }

    @Test
    public void theReviewIsAskedForOnEverySixteenthLaunch() throws Exception {
        network(false);
        // Starting from 14, the first launch does not ask for a review, the second does, and the
        // counter is then reset to 0.
        app.getSharedPreferences("counter", 0).edit().putInt("counter", 14).commit();
        assertNull(Robolectric.buildActivity(MainActivity.class).setup().get().reviewManager);
        assertNotNull(Robolectric.buildActivity(MainActivity.class).setup().get().reviewManager);
        assertEquals(0, app.getSharedPreferences("counter", 0).getInt("counter", -1));
    }

    @Test
    public void adsGoAfterEverySixRowsWithinEachNetworksBounds() throws Exception {
        installDatabase("UPDATE ad_unit SET facebook_status = '1'");
        MainActivity activity = launch();
        // Three rows ask for one Facebook ad, loaded alone and put after the last row.
        waitFor(() -> activity.listItems.size() == 4);
        assertNull(activity.facebookAdsManager);
        // With three rows, no Facebook ads manager is used; the single ad is loaded alone and sits
        // at index 3, after the last row.
        assertTrue(activity.listItems.get(3) instanceof com.facebook.ads.NativeAd);

        // With Facebook, 20 rows give ads at 6, 13 and 20, each earlier ad shifting later indexes
        // by one; 12 rows give 6 and 13, one of them after the last row.
        assertEquals(Arrays.asList(6, 13, 20), adSlots(activity, 20, true));
        assertEquals(Arrays.asList(6, 13), adSlots(activity, 12, true));
        // With AdMob, 12 rows give only index 6, 6 rows give none, and 5 rows give one ad at index
        // 5, after the last row.
        assertEquals(Arrays.asList(6), adSlots(activity, 12, false));
        assertEquals(Arrays.asList(6), adSlots(activity, 6, true));
        assertEquals(Arrays.asList(), adSlots(activity, 6, false));
        assertEquals(Arrays.asList(5), adSlots(activity, 5, false));
    }

    private List<Integer> adSlots(MainActivity activity, int rows, boolean facebook) {
        // Replaces the list with the given number of plain rows, adds one AdMob ad, runs the
        // chosen static placement method, and returns the indexes of every entry that is not a
        // category.
        activity.listItems.clear();
        for (int i = 0; i < rows; i++) {
            activity.listItems.add(new CategoryItem("" + i, "Row " + i, "", "", ""));
        }
        activity.admobAds.add(new com.google.android.gms.ads.nativead.NativeAd("a"));
        if (facebook) {
            MainActivity.addFacebookAdsToList(activity);
        } else {
            MainActivity.addAdmobAdsToList(activity);
        }
        ArrayList<Integer> slots = new ArrayList<>();
        for (int i = 0; i < activity.listItems.size(); i++) {
            if (!(activity.listItems.get(i) instanceof CategoryItem)) {
                slots.add(i);
            }
        }
        return slots;
    }

    // MainActivity2, the book list.

    @Test
    public void bookListFirstRunThenTheNextPageWhenTheLastRowShows() throws Exception {
        Robolectric.buildActivity(MainActivity2.class).setup();
        // The first run downloads and restarts MainActivity2; the 48 rows with ids 13 to 60 then
        // bring the sample's 12 books up to 60.
        assertEquals("MainActivity2", opened(nextStarted()));
        for (int i = 13; i <= 60; i++) {
            DatabaseHelper.instance.database.execSQL("INSERT INTO final_data VALUES (" + i + ", 1, 1, 1, 'Extra " + i + "', '', '', '', '', '', '', '', '0')");
        }
        MainActivity2 activity = launch2();
        assertEquals(8, activity.adCount);
        // The first page holds 50 books plus 8 ads, which makes 58 entries.
        assertEquals(58, activity.books.size());

        activity.recyclerView.smoothScrollToPosition(activity.books.size() - 1);
        waitFor(() -> {
            // Each poll moves the clock 50 ms, so the scroll and the page load can progress.
            idle(50);
            return activity.offset == 50 && activity.progressBar.getVisibility() != View.VISIBLE;
        });
        // The next page adds the remaining 10 books and 1 ad, which makes 69 entries.
        assertEquals(69, activity.books.size());
    }

    @Test
    public void bookListDownloadFailsOnANonArchiveAndStartsAfreshWhenTheRangeIsIgnored() throws Exception {
        network(false);
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        activity.downloadButton.setVisibility(View.GONE);
        // A PDF is not an archive, so the download fails and the button shows again.
        activity.new DatabaseDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, backend.url + "books/1.pdf", "DOWNLOAD");
        waitFor(() -> activity.downloadButton.getVisibility() == View.VISIBLE);
        assertFalse(activity.app.isDatabaseDownloaded());

        // A link that ignores the range makes the book list write the zip afresh, as the main list
        // does.
        activity.new DatabaseDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, halfZipAndTheWholeOnesLink(), "DOWNLOAD");
        assertEquals("MainActivity2", opened(nextStarted()));
        assertEquals(2, DatabaseHelper.instance.getSubCategories("1", "").getCount());
    }

    @Test
    public void aBookOpensDownloadedOrOffersToDownloadOrReadOnline() throws Exception {
        installDatabase();
        MainActivity2 activity = launch2();
        Book sample = (Book) activity.books.get(10);
        // A book that is not downloaded opens a dialog with two online readers and a download
        // option; the first reader receives the book's download URL.
        activity.openBook(sample);
        inDialog(R.id.tv_read_online).performClick();
        Intent online = nextStarted();
        assertEquals("OnlinePdfViewerActivity " + sample.downloadUrl, opened(online) + " " + online.getStringExtra("DOWNLOAD_LINK"));
        activity.openBook(sample);
        inDialog(R.id.tv_read_online2).performClick();
        assertEquals("OnlinePdfViewerActivity2", opened(nextStarted()));

        activity.openBook(sample);
        // After a download, the PDF viewer opens with BOOK_ID 10, and opening the book again goes
        // straight to the viewer.
        inDialog(R.id.tv_download_book).performClick();
        Intent reader = nextStarted();
        assertEquals("Download Successful.", toast());
        assertEquals("PdfViewerActivity 10", opened(reader) + " " + reader.getStringExtra("BOOK_ID"));
        activity.openBook(sample);
        assertEquals("PdfViewerActivity", opened(nextStarted()));

        activity.openBook((Book) activity.books.get(12));
        // The book at index 12 has no download link, so only a toast appears.
        assertEquals("Download link not found.", toast());
    }

    @Test
    public void bookSearchRunsOnSubmit() throws Exception {
        installDatabase();
        MainActivity2 activity = launch2();
        searchItem(activity).expandActionView();
        activity.searchView.setQuery("second", false);
        // Changing the query without submitting does not search, so one second later all 13
        // entries are still there.
        idle(1000);
        assertEquals(13, activity.books.size());
        activity.searchView.setQuery("second", true);
        Thread.sleep(500);
        // Submitting first empties the list, then fills it with the one match and an ad.
        assertTrue(activity.books.isEmpty());
        waitFor(() -> titles(activity.books).equals(Arrays.asList("Second Sample Book", "ad")));

        // Closing the search counts the ads of the full list alone.
        searchItem(activity).collapseActionView();
        waitFor(() -> activity.books.size() == 13);
        // After the search closes, the full list of 13 entries counts a single ad.
        assertEquals(1, activity.adCount);
    }

    @Test
    public void bookListShowsTheStoredNoticeAndTheAdsActionInTheExitDialog() throws Exception {
        installDatabase("UPDATE ad_unit SET extra_3 = 'Stored notice'");
        MainActivity2 activity = launch2();
        assertTrue(ShadowToast.showedToast("Stored notice"));
        activity.onBackPressed();
        // The exit dialog shows the native ad's call-to-action text, and the button is visible.
        assertEquals("Action: sample-admob-native", ((TextView) inDialog(R.id.ad_call_to_action)).getText().toString());
        assertEquals(View.VISIBLE, inDialog(R.id.ad_call_to_action).getVisibility());
    }
}
