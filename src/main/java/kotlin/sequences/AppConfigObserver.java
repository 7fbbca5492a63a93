package kotlin.sequences;

import android.content.ContentValues;

import androidx.annotation.BaseActivity;

import java.util.Map;

import garteto.ConfigResponse;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Stores the backend's app settings (app_info columns: developer and publisher names, Facebook
 * page, breaking news, more-apps flag) in the screen's open content database. Without an answer the
 * stored settings stay.
 */
public final class AppConfigObserver extends DisposableSingleObserver<ConfigResponse> {
    public final BaseActivity activity;

    public AppConfigObserver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ConfigResponse response) {
        if (response.getStatus().equals("true")) {
            ContentValues values = new ContentValues();
            for (Map.Entry<String, String> setting : response.getData().entrySet()) {
                values.put(setting.getKey(), setting.getValue());
            }
            activity.adConfig.database.update("app_info", values, "app_id = ?", new String[]{"1"});
        }
    }

    @Override
    public void onError(Throwable e) {
    }
}
