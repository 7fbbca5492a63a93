/*
 * Runs when the more-apps request succeeds: it replaces the list of whichever main screen built it
 * with the response data, then starts that screen's save task. Each constructor sets one screen
 * field, and onSuccess chooses by which one is non-null.
 */
package garteto;

import android.os.AsyncTask;

import io.reactivex.observers.DisposableSingleObserver;

import kotlin.sequences.MainActivity;
import kotlin.sequences.MainActivity2;

/**
 * Hands the backend's more-apps list to the main screen and starts its task that fetches their
 * icons and stores the rows in more_apps.
 */
public final class MoreAppsObserver extends DisposableSingleObserver<ApiResponse<MoreAppItem>> {
    public MainActivity mainActivity;
    public MainActivity2 mainActivity2;

    public MoreAppsObserver(MainActivity activity) {
        this.mainActivity = activity;
    }

    public MoreAppsObserver(MainActivity2 activity) {
        this.mainActivity2 = activity;
    }

    @Override
    public void onSuccess(ApiResponse<MoreAppItem> response) {
        // Only the text "true" counts as success; any other status leaves the list as it was.
        if (!response.getStatus().equals("true")) {
            return;
        }
        if (mainActivity != null) {
            mainActivity.moreApps.clear();
            mainActivity.moreApps.addAll(response.getData());
            mainActivity.backgroundTask = mainActivity.new SaveMoreAppsTask();
            // THREAD_POOL_EXECUTOR lets the task run beside other AsyncTasks instead of waiting in
            // the default serial queue.
            mainActivity.backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mainActivity2.moreApps.clear();
            mainActivity2.moreApps.addAll(response.getData());
            mainActivity2.moreAppsTask = mainActivity2.new MoreAppsSaveTask();
            mainActivity2.moreAppsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onError(Throwable e) {
    }
}
