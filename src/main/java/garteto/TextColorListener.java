package garteto;

import android.content.SharedPreferences;

import kotlin.sequences.SettingActivity;

/**
 * Keeps the picked text colour in the app's preferences, which every screen reads.
 */
public final class TextColorListener implements ColorPickerDialog.OnColorSelectedListener {
    public final SettingActivity activity;

    public TextColorListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(String color) {
        SharedPreferences.Editor editor = activity.app.prefs.edit();
        editor.putString("TEXT_COLOR", color);
        editor.apply();
        activity.updateTextColorIcon();
    }
}
