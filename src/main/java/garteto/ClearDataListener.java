package garteto;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;

/**
 * "Yes" in the clear-data dialog: clears the app's data (databases, preferences, files), as the
 * system's own "Clear data" does.
 */
public final class ClearDataListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public ClearDataListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
    }
}
