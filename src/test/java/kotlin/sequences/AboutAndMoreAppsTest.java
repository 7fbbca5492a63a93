/*
 * Robolectric tests of the about screen and the more-apps list, run against the database that
 * SampleDatabase downloads. The about test reads the version and publisher labels and their
 * colour, then checks that tapping the More row starts the more-apps activity. The list test lays
 * out the recycler, reads the second row's texts and colours, and checks that tapping the row
 * starts a market intent for that app.
 */
package kotlin.sequences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import da.ebook.hadith.AppTestRunner;
import da.ebook.hadith.R;
import garteto.MoreAppsAdapter;
import garteto.SampleDatabase;

@RunWith(AppTestRunner.class)
public class AboutAndMoreAppsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The database is put in place first and the flag is committed synchronously, so both are
        // set before any activity is built.
        SampleDatabase.download(app);
        app.getSharedPreferences("PREF", 0).edit().putBoolean("DATABASE_DOWNLOADED", true).commit();
    }

    @Test
    public void aboutShowsVersionAndPublisherInTheTextColourAndMoreOpensTheListByFlag() {
        AboutAppsActivity activity = Robolectric.buildActivity(AboutAppsActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.BuildVersion_Description);
        TextView developer = activity.findViewById(R.id.Developer_Description);
        assertEquals("Version : 1.0, Version Code : 1", version.getText().toString());
        assertEquals("Sample Publisher", developer.getText().toString());
        // getCurrentTextColor returns an ARGB int, and 0xFFFFFFFF is opaque white.
        assertEquals(0xFFFFFFFF, developer.getCurrentTextColor());

        activity.findViewById(R.id.More_Layout).performClick();
        assertEquals(MoreApplicationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsListsTheRowsInTheTextColourAndATapOpensTheStorePage() {
        MoreApplicationActivity activity = Robolectric.buildActivity(MoreApplicationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Measuring and laying out the recycler to 1080 by 1920 makes it bind view holders;
        // without a layout pass, findViewHolderForAdapterPosition finds none.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is the second and last of the two rows.
        MoreAppsAdapter.ViewHolder row = (MoreAppsAdapter.ViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Sample Prayer Times", row.name.getText().toString());
        assertEquals("Sample prayer times.", row.description.getText().toString());
        assertEquals(0xFFFFFFFF, row.name.getCurrentTextColor());
        assertEquals(0xFFFFFFFF, row.rating.getCurrentTextColor());

        row.itemView.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        // The store page is a market: URI built from the listed app's package id.
        assertEquals("market://details?id=com.example.prayertimes", store.getDataString());
    }
}
