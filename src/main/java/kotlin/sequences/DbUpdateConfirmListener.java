/*
 * Each constructor fills only one of the two activity fields, and onClick picks the path by
 * whichever is non-null, so a listener built for MainActivity2 leaves mainActivity null. Both
 * paths make the same three-way choice in the same order: no network, a background task still
 * running, or a full reset followed by a download with the "UPDATE" argument.
 */
package kotlin.sequences;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

/**
 * "Yes" in the dialog that offers a newer database: closes it and replaces the database as the
 * menu's update does. Offline it shows the no-internet dialog; while the more-apps save runs it
 * cancels that instead and asks to try again.
 */
public final class DbUpdateConfirmListener implements View.OnClickListener {
    public MainActivity mainActivity;
    public MainActivity2 mainActivity2;
    public final Dialog dialog;

    public DbUpdateConfirmListener(MainActivity activity, Dialog dialog) {
        this.mainActivity = activity;
        this.dialog = dialog;
    }

    public DbUpdateConfirmListener(MainActivity2 activity, Dialog dialog) {
        this.mainActivity2 = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (mainActivity != null) {
            updateMain();
        } else {
            updateMain2();
        }
    }

    private void updateMain() {
        MainActivity activity = mainActivity;
        if (!activity.isNetworkAvailable()) {
            activity.showNoInternetDialog();
        } else if (activity.backgroundTask != null && activity.backgroundTask.getStatus() != AsyncTask.Status.FINISHED) {
            // A task counts as running in any status but FINISHED, PENDING included. It is
            // cancelled with interruption allowed and nothing is replaced, so the user must press
            // again.
            activity.backgroundTask.cancel(true);
            Toast.makeText(activity.app, "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
        } else {
            // The view list, the tables and the database file are all removed before the
            // downloaded flag is cleared, so the new download starts with no local data.
            activity.recyclerView.removeAllViews();
            activity.databaseHelper.clearDatabase();
            activity.deleteDatabase("database.db");
            activity.app.setDatabaseDownloaded(false);
            activity.downloadDatabase("UPDATE");
        }
    }

    private void updateMain2() {
        MainActivity2 activity = mainActivity2;
        if (!activity.isNetworkAvailable()) {
            activity.showNoInternetDialog();
        } else if (activity.moreAppsTask != null && activity.moreAppsTask.getStatus() != AsyncTask.Status.FINISHED) {
            activity.moreAppsTask.cancel(true);
            Toast.makeText(activity.app, "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
        } else {
            activity.recyclerView.removeAllViews();
            activity.database.clearDatabase();
            activity.deleteDatabase("database.db");
            activity.app.setDatabaseDownloaded(false);
            // The in-memory book lists are emptied too, so nothing from the old database stays
            // listed once the new one loads.
            activity.books.clear();
            activity.loadedBooks.clear();
            activity.downloadDatabase("UPDATE");
        }
    }
}
