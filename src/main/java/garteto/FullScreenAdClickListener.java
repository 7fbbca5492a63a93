package garteto;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

/**
 * A tap on the own-apps interstitial: closes it and opens the promoted app's store page. The
 * cursor stays on the promoted more_apps row, whose column 5 is the package name.
 */
public final class FullScreenAdClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Cursor cursor;
    public final Dialog dialog;

    public FullScreenAdClickListener(Activity activity, Cursor cursor, Dialog dialog) {
        this.activity = activity;
        this.cursor = cursor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + cursor.getString(5))));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + cursor.getString(5))));
        }
    }
}
