package garteto;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import da.ebook.hadith.R;

/**
 * The app's themes as swatches of their primary colours. A tap hands the theme's style id and its
 * primary colour's id, in the decimal text the settings store, to the listener.
 */
public final class ThemePickerDialog extends AlertDialog {
    public static final int[] THEMES = {R.style.AppTheme_Green, R.style.AppTheme_Indigo, R.style.AppTheme_Red};
    public static final int[] PRIMARY_COLORS = {R.color.colorPrimaryGreen, R.color.colorPrimaryIndigo, R.color.colorPrimaryRed};

    public ThemePickerDialog(Context context, OnThemeSelectedListener listener) {
        super(context);
        setTitle("Select Theme");
        setView(ColorPickerDialog.swatches(this, PRIMARY_COLORS,
                index -> listener.onThemeSelected(String.valueOf(THEMES[index]), String.valueOf(PRIMARY_COLORS[index]))));
        setButton(BUTTON_NEGATIVE, "Cancel", (dialog, which) -> dismiss());
    }

    public interface OnThemeSelectedListener {
        void onThemeSelected(String theme, String primaryColor);
    }
}
