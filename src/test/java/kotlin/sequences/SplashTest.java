/*
 * Robolectric tests run SplashActivity from launch with no database, a current one and an outdated
 * one. installDatabase puts the sample database in place with a chosen local version. runSplash
 * checks the developer name shown and, when a database exists, waits for the backend's info. It
 * then advances the main looper's clock until MainActivity is started. The outdated case also
 * checks that the database file and its downloaded flag are removed.
 */
package kotlin.sequences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import da.ebook.hadith.AppTestRunner;
import da.ebook.hadith.R;
import garteto.DatabaseHelper;
import garteto.SampleDatabase;

/**
 * The splash from launch.
 */
@RunWith(AppTestRunner.class)
public class SplashTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Overwriting the local version steers how the splash compares it with the backend's version.
     */
    private void installDatabase(String localVersion) throws Exception {
        DatabaseHelper helper = SampleDatabase.download(app);
        helper.database.execSQL("UPDATE app_info SET database_version = ?", new Object[]{localVersion});
        app.getSharedPreferences("PREF", 0).edit().putBoolean("DATABASE_DOWNLOADED", true).commit();
    }

    /**
     * Launches the splash, waits until the backend's database info reached it, then lets its 3 s
     * pass and returns the activity it started.
     */
    private Intent runSplash(String expectedDeveloper) throws Exception {
        long start = SystemClock.uptimeMillis();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(expectedDeveloper, ((TextView) activity.findViewById(R.id.Splash_DeveloperName)).getText().toString());
        // This loop runs only when the database's developer name is expected; without a database
        // it is skipped. Its 200 polls of 20 ms allow up to 4 s of real time.
        for (int i = 0; i < 200 && expectedDeveloper.equals("Hadith Sample Studio") && activity.updateFlag.equals("0"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = null;
        // idleFor moves the looper's clock forward 100 ms at a time, up to 5 s. The delayed start
        // of the next activity therefore runs without real waiting.
        for (int i = 0; i < 50 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }
        // uptimeMillis follows the looper's clock, so this checks that at least 3 s had passed
        // when the next activity was started.
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
        assertTrue(activity.isFinishing());
        return next;
    }

    @Test
    public void showsTheDatabasesDeveloperThenOpensMainAfterThreeSeconds() throws Exception {
        installDatabase("1");

        Intent next = runSplash("Hadith Sample Studio");

        assertEquals("kotlin.sequences.MainActivity", next.getComponent().getClassName());
        // With matching versions the database file stays.
        assertTrue(app.getDatabasePath("database.db").exists());
    }

    @Test
    public void withoutADatabaseShowsTheDefaultDeveloper() throws Exception {
        Intent next = runSplash("Example Studio");

        assertEquals("kotlin.sequences.MainActivity", next.getComponent().getClassName());
    }

    @Test
    public void anOutdatedDatabaseIsDroppedBeforeMainOpens() throws Exception {
        // The backend offers version 1 with update flag "1"; the local copy says 0.
        installDatabase("0");

        Intent next = runSplash("Hadith Sample Studio");

        assertEquals("kotlin.sequences.MainActivity", next.getComponent().getClassName());
        // The outdated copy is deleted and the flag is set to false. Reading it with default true
        // shows the key holds false rather than being absent.
        assertFalse(app.getDatabasePath("database.db").exists());
        assertFalse(app.getSharedPreferences("PREF", 0).getBoolean("DATABASE_DOWNLOADED", true));
    }
}
