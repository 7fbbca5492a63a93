package garteto;

import android.content.SharedPreferences;

import kotlin.sequences.SettingActivity;

/**
 * Keeps the picked background colour in the app's preferences, which every screen reads.
 */
public final class BgColorListener implements ColorPickerDialog.OnColorSelectedListener {
    public final SettingActivity activity;

    public BgColorListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(String color) {
        SharedPreferences.Editor editor = activity.app.prefs.edit();
        editor.putString("BG_COLOR", color);
        editor.apply();
        activity.updateBgColorIcon();
    }
}
