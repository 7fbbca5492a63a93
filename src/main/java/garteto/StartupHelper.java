package garteto;

import android.content.Context;

/**
 * Run by the main screens before they take the backend client: makes sure ComponentHolder has
 * built it.
 */
public final class StartupHelper {
    public final Context context;

    public StartupHelper(Context context) {
        this.context = context;
    }

    public void initialize() {
        ComponentHolder.getInstance();
    }
}
