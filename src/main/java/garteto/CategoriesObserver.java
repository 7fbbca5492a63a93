package garteto;

import io.reactivex.observers.DisposableSingleObserver;

import kotlin.sequences.SplashActivity;

/**
 * Gives the splash the backend's database version and update flag, which its delayed check
 * compares with the local database. Without an answer the splash keeps its "0" defaults.
 */
public final class CategoriesObserver extends DisposableSingleObserver<ApiResponse<AppInfo>> {
    public final SplashActivity activity;

    public CategoriesObserver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse<AppInfo> response) {
        if (response.getStatus().equals("true") && !response.getData().isEmpty()) {
            AppInfo info = response.getData().get(0);
            activity.storedVersionCode = info.getDatabaseVersion();
            activity.updateFlag = info.getUpdateFlag();
        }
    }

    @Override
    public void onError(Throwable e) {
    }
}
