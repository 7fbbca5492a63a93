package garteto;

import android.content.SharedPreferences;

import kotlin.sequences.SettingActivity;

/**
 * Keeps the picked theme and its primary colour in the app's preferences; each screen sets the
 * theme when it starts.
 */
public final class ThemeListener implements ThemePickerDialog.OnThemeSelectedListener {
    public final SettingActivity activity;

    public ThemeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThemeSelected(String theme, String primaryColor) {
        SharedPreferences.Editor editor = activity.app.prefs.edit();
        editor.putString("APP_THEME", theme);
        editor.putString("THEME_PRIMARY_COLOR", primaryColor);
        editor.apply();
        activity.updateThemeIcon();
    }
}
