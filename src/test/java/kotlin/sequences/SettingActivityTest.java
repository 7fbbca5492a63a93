/*
 * Robolectric tests drive SettingActivity and check that its choices reach the shared preferences
 * and the application's getters. Theme and colour pickers are dialogs: pick finds their swatches
 * by a ShapeDrawable background and clicks one by index. Size seek bars are moved with slide,
 * which also fires the release callback the activity listens to. Clearing data is confirmed
 * through a dialog, and reset is awaited through its toast. Afterwards the tests check the stored
 * keys, the defaults and the ActivityManager state.
 */
package kotlin.sequences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import da.ebook.hadith.AppTestRunner;
import da.ebook.hadith.R;
import garteto.SampleDatabase;

@RunWith(AppTestRunner.class)
public class SettingActivityTest {
    private MyApplication app;
    private SharedPreferences prefs;
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        // The cast requires the application to be MyApplication, whose getters the tests compare
        // against.
        app = (MyApplication) RuntimeEnvironment.getApplication();
        SampleDatabase.download(app);
        prefs = app.getSharedPreferences("PREF", 0);
        prefs.edit().putBoolean("DATABASE_DOWNLOADED", true).commit();
        // The activity is built only after the database and its downloaded flag are in place.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Walks the view tree depth first, parent before children, and collects each view whose
     * background is a ShapeDrawable. The collected order is the index that pick counts by.
     */
    private static List<View> swatches(View view, List<View> found) {
        if (view.getBackground() instanceof ShapeDrawable) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                swatches(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Opens a picker with its button and clicks the swatch at the given index in the latest
     * dialog. The pick must also close the dialog.
     */
    private void pick(int button, int swatch) {
        settings.findViewById(button).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        swatches(picker.getWindow().getDecorView(), new ArrayList<>()).get(swatch).performClick();
        assertFalse(picker.isShowing());
    }

    @Test
    public void picksThemeColoursAndViewTypeIntoTheSharedPreferencesAndClearsData() {
        // Theme swatch 2 stores AppTheme_Red, background swatch 0 gives Green and text swatch 3
        // gives Red. Resource ids are stored as decimal strings, hence String.valueOf.
        pick(R.id.selectTheme, 2);
        pick(R.id.selectBgColor, 0);
        pick(R.id.selectTextColor, 3);
        ((View) settings.findViewById(R.id.typeGrid)).performClick();
        assertEquals(String.valueOf(R.style.AppTheme_Red), prefs.getString("APP_THEME", ""));
        assertEquals(String.valueOf(R.color.colorPrimaryRed), app.getPrimaryColor());
        assertEquals(String.valueOf(R.color.colorPrimaryGreen), app.getBgColor());
        assertEquals(String.valueOf(R.color.colorPrimaryRed), app.getTextColor());
        assertEquals("GRID", app.getItemViewType());

        // Clearing asks for confirmation. After the positive button, idling the main looper lets
        // the clear run before the ActivityManager shadow is checked.
        settings.findViewById(R.id.ClearCaches).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());
    }

    private void slide(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone does not call onStopTrackingTouch, so the test calls it the way
        // releasing the thumb would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void sizesRunFromTenToThirtyAndResetRestoresTheDefaults() throws Exception {
        // A size is 10 plus the progress: 0 gives 10, and the default 16 sits at 6. Progress 25
        // still ends at 30, the top of the range.
        slide(settings.fontSizeSeekBar, 25);
        slide(settings.contentSizeSeekBar, 0);
        pick(R.id.selectBgColor, 3);
        assertEquals(30, app.getFontSize());
        assertEquals(10, app.getContentFontSize());
        assertEquals("30", settings.fontSizeText.getText().toString());
        assertEquals("10", ((TextView) settings.findViewById(R.id.contentFontSize)).getText().toString());

        settings.findViewById(R.id.resetSetting).performClick();
        // Reset finishes by showing a toast, so the wait watches for it. The checks after it
        // expect the three keys gone and the defaults, 16 and Indigo, restored.
        PdfViewerTest.idleUntil(() -> "Settings Reset Successful".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs.contains("FONT_SIZE") || prefs.contains("CONTENT_FONT_SIZE") || prefs.contains("BG_COLOR"));
        assertEquals(16, app.getFontSize());
        assertEquals(6, settings.fontSizeSeekBar.getProgress());
        assertEquals(6, settings.contentSizeSeekBar.getProgress());
        assertEquals(String.valueOf(R.color.colorPrimaryIndigo), app.getBgColor());
    }

    /**
     * Native graphics give a drawn bitmap the screen's density, as a device does.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSizeThumbKeepsTheSizeOfItsViewOnADenseScreen() {
        // After the bar moves, the thumb's intrinsic size must equal the measured size of
        // fontThumbView at xhdpi density.
        slide(settings.fontSizeSeekBar, 8);
        assertEquals(settings.fontThumbView.getMeasuredWidth(), settings.fontSizeSeekBar.getThumb().getIntrinsicWidth());
        assertEquals(settings.fontThumbView.getMeasuredHeight(), settings.fontSizeSeekBar.getThumb().getIntrinsicHeight());
    }
}
