package garteto;

import android.content.res.Resources;
import android.widget.TextView;

import androidx.annotation.MyApplication;

/**
 * Gives a text view the text colour chosen in the settings.
 */
public final class StringUtils {
    public static void applyTextColor(MyApplication app, Resources resources, TextView view) {
        view.setTextColor(resources.getColor(Integer.parseInt(app.getTextColor())));
    }
}
