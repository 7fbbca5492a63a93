/*
 * The single test builds the launch intent from system properties, then advances the shadowed main
 * looper step by step. Whenever an activity has been started, it prints the current screen and
 * builds the new one, which stays the screen for the rest of the run. show and print walk a view
 * tree depth first, and save composes the final bitmap. What is read after the loop (the
 * started-activity queue, the shown dialogs and the latest toast) is Robolectric's process-wide
 * state, not anything kept here.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import da.ebook.hadith.AppTestRunner;
import garteto.SampleDatabase;

/**
 * Starts the app the way a user does: the backend stand-in, then the manifest's launcher activity
 * (or -Dstart.activity, with -Dstart.extras=NAME=value,NAME=int:3), running the main looper for
 * -Dstart.seconds (default 10) of app time and following each activity it starts. It prints the
 * texts of each screen it leaves and of the last one with its dialogs, and saves a picture of the
 * last one to target/start.png. -Dstart.database=true first puts the backend's sample database in
 * place, as a launch after the first run finds it.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        System.out.println("backend: " + backend.url);

        if (Boolean.getBoolean("start.database")) {
            SampleDatabase.download(RuntimeEnvironment.getApplication());
            // commit writes synchronously, so the flag is on disk before the activity is created
            // and reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("PREF", Context.MODE_PRIVATE).edit().putBoolean("DATABASE_DOWNLOADED", true).commit();
        }

        Intent intent = new Intent();
        String name = System.getProperty("start.activity", "");
        // Without start.activity, the first activity answering MAIN/LAUNCHER in the app's package
        // is used, and get(0) throws when there is none. The action and category stay on the
        // intent after setClassName fixes the component.
        if (name.isEmpty()) {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            name = launchers.get(0).activityInfo.name;
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        // An empty property splits to one empty entry, which is skipped for lacking '='. The key
        // ends at the first '=', so "title=a=b" puts the string "a=b", while "page=int:3" puts the
        // int 3; a non-number after "int:" throws.
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            if (extra.contains("=")) {
                String key = extra.substring(0, extra.indexOf('='));
                String value = extra.substring(extra.indexOf('=') + 1);
                if (value.startsWith("int:")) {
                    intent.putExtra(key, Integer.parseInt(value.substring(4)));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }

        Activity top = launch(intent);
        // App time runs in steps of 100 ms; the short real pause lets background work (HTTP,
        // AsyncTask) finish and post its results.
        long steps = Long.getLong("start.seconds", 10) * 10;
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // getNextStartedActivity removes the intent from the queue, so each start is taken
            // once. Intents with no component, such as implicit ones, are dropped because launch
            // needs a class name.
            if (next != null && next.getComponent() != null) {
                show(top);
                top = launch(next);
            }
        }

        show(top);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("backend requests: " + backend.requests);
        save(top);
    }

    private static void show(Activity activity) {
        System.out.println("screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Robolectric's setup drives the activity through create, start and resume until it is
     * visible. A class that is not an Activity fails at asSubclass with ClassCastException.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        System.out.println("started: " + name + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A view that is not VISIBLE hides its whole subtree, a toolbar prints only its title and none
     * of its children, and a text view with empty text prints nothing. The indent never grows, so
     * nested views print flat.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Toolbar) {
            System.out.println(indent + "[toolbar] " + ((Toolbar) view).getTitle());
            return;
        }
        if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            // A WebView shows the text of its last loadDataWithBaseURL HTML, or else its URL,
            // which is null when nothing was loaded.
            String shown = data != null ? Html.fromHtml(data.data, Html.FROM_HTML_MODE_LEGACY).toString().trim() : ((WebView) view).getUrl();
            System.out.println(indent + "[web] " + shown);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    /**
     * Draws the activity's window and, on top, each dialog's window, centred.
     */
    private static void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Math.max keeps each side at least 1, since createBitmap rejects a zero width or height,
        // as for a window never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View window = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && window.getWidth() > 0) {
                canvas.save();
                // For a 1080x1920 window and a 900x600 dialog the offset is (90, 660). save and
                // restore undo it, so the offsets of several dialogs do not add up.
                canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist there.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }
}
