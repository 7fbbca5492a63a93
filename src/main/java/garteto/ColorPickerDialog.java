package garteto;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import java.util.function.IntConsumer;

import da.ebook.hadith.R;

/**
 * The app's colours as round swatches. A tap hands the colour's resource id, in the decimal text
 * the settings store, to the listener and closes the dialog; Cancel closes it without a choice.
 */
public final class ColorPickerDialog extends AlertDialog {
    public static final int[] COLORS = {R.color.colorPrimaryGreen, R.color.colorPrimaryDarkGreen,
            R.color.colorPrimaryIndigo, R.color.colorPrimaryRed, R.color.white};

    public ColorPickerDialog(Context context, OnColorSelectedListener listener) {
        super(context);
        setTitle("Select Color");
        setView(swatches(this, COLORS, index -> listener.onColorSelected(String.valueOf(COLORS[index]))));
        setButton(BUTTON_NEGATIVE, "Cancel", (dialog, which) -> dismiss());
    }

    /**
     * A row with one swatch per colour; a tap closes the dialog and passes the colour's index.
     */
    static LinearLayout swatches(AlertDialog dialog, int[] colors, IntConsumer onPick) {
        Context context = dialog.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setPadding(24, 24, 24, 24);
        for (int i = 0; i < colors.length; i++) {
            ShapeDrawable oval = new ShapeDrawable(new OvalShape());
            oval.getPaint().setColor(context.getResources().getColor(colors[i]));
            View swatch = new View(context);
            swatch.setBackground(oval);
            int index = i;
            swatch.setOnClickListener(view -> {
                onPick.accept(index);
                dialog.dismiss();
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(120, 120);
            params.setMargins(12, 12, 12, 12);
            row.addView(swatch, params);
        }
        return row;
    }

    public interface OnColorSelectedListener {
        void onColorSelected(String color);
    }
}
