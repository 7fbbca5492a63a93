package garteto;

import android.content.ContentValues;

import androidx.annotation.BaseActivity;

import java.util.Map;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Stores the backend's ad settings (ad_unit columns) in the screen's open content database, so the
 * next ads load with the current units. Without an answer the stored ones stay.
 */
public final class AdUnitsObserver extends DisposableSingleObserver<ConfigResponse> {
    public final BaseActivity activity;

    public AdUnitsObserver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ConfigResponse response) {
        if (response.getStatus().equals("true")) {
            ContentValues values = new ContentValues();
            for (Map.Entry<String, String> setting : response.getData().entrySet()) {
                values.put(setting.getKey(), setting.getValue());
            }
            activity.adConfig.database.update("ad_unit", values, "ad_id = ?", new String[]{"1"});
        }
    }

    @Override
    public void onError(Throwable e) {
    }
}
