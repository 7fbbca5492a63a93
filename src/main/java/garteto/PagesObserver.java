package garteto;

import android.content.ContentValues;

import java.util.Map;

import io.reactivex.observers.DisposableSingleObserver;

import kotlin.sequences.SplashActivity;

/**
 * Stores the backend's app settings (app_info columns) in the splash's open database, so the
 * screens after it read the current ones. Without an answer the stored settings stay.
 */
public final class PagesObserver extends DisposableSingleObserver<ConfigResponse> {
    public final SplashActivity activity;

    public PagesObserver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ConfigResponse response) {
        if (response.getStatus().equals("true")) {
            ContentValues values = new ContentValues();
            for (Map.Entry<String, String> setting : response.getData().entrySet()) {
                values.put(setting.getKey(), setting.getValue());
            }
            activity.database.database.update("app_info", values, "app_id = ?", new String[]{"1"});
        }
    }

    @Override
    public void onError(Throwable e) {
    }
}
