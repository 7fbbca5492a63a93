/*
 * Runs each time the app_info request succeeds and decides from the first record alone whether the
 * local content database is behind.
 */
package garteto;

import io.reactivex.observers.DisposableSingleObserver;

import kotlin.sequences.MainActivity;
import kotlin.sequences.MainActivity2;

/**
 * Compares the backend's database version with the local copy's and, when the backend has a newer
 * one, offers the main screen's database-update dialog.
 */
public final class AppInfoObserver extends DisposableSingleObserver<ApiResponse<AppInfo>> {
    /**
     * One of these is set by the constructor; onSuccess tests mainActivity first and otherwise
     * uses mainActivity2.
     */
    public MainActivity mainActivity;
    public MainActivity2 mainActivity2;

    public AppInfoObserver(MainActivity activity) {
        this.mainActivity = activity;
    }

    public AppInfoObserver(MainActivity2 activity) {
        this.mainActivity2 = activity;
    }

    @Override
    public void onSuccess(ApiResponse<AppInfo> response) {
        // A status other than "true" or an empty data list leaves the dialog unshown.
        if (!response.getStatus().equals("true") || response.getData().isEmpty()) {
            return;
        }
        // Both versions are parsed as decimal integers, so "10" counts as newer than "9"; a
        // non-numeric version throws NumberFormatException.
        int offered = Integer.parseInt(response.getData().get(0).getDatabaseVersion());
        if (mainActivity != null) {
            if (offered > Integer.parseInt(mainActivity.databaseHelper.getDatabaseVersion())) {
                MainActivity.showUpdateDialog(mainActivity);
            }
        } else if (offered > Integer.parseInt(mainActivity2.database.getDatabaseVersion())) {
            MainActivity2.showDbUpdateDialog(mainActivity2);
        }
    }

    /**
     * A failed request offers no update.
     */
    @Override
    public void onError(Throwable e) {
    }
}
