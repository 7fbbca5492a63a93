package garteto;

import android.content.ContentValues;

import java.util.Map;

import io.reactivex.observers.DisposableSingleObserver;

import kotlin.sequences.SplashActivity;

/**
 * Stores the backend's ad settings (ad_unit columns) in the splash's open database, so the
 * screens after it load ads with the current units. Without an answer the stored ones stay.
 */
public final class FavoritesObserver extends DisposableSingleObserver<ConfigResponse> {
    public final SplashActivity activity;

    public FavoritesObserver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ConfigResponse response) {
        if (response.getStatus().equals("true")) {
            ContentValues values = new ContentValues();
            for (Map.Entry<String, String> setting : response.getData().entrySet()) {
                values.put(setting.getKey(), setting.getValue());
            }
            activity.database.database.update("ad_unit", values, "ad_id = ?", new String[]{"1"});
        }
    }

    @Override
    public void onError(Throwable e) {
    }
}
