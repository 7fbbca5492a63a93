package garteto;

import android.app.Activity;
import android.view.View;

import kotlin.sequences.FavoriteActivity;
import kotlin.sequences.SearchAllActivity;

/**
 * The expand/collapse-all button of a grouped list: expands every group, or collapses them all.
 */
public final class ToggleListClickListener implements View.OnClickListener {
    public final Activity activity;

    public ToggleListClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    public ToggleListClickListener(SearchAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity instanceof FavoriteActivity) {
            ((FavoriteActivity) activity).toggleList();
        } else if (activity instanceof SearchAllActivity) {
            ((SearchAllActivity) activity).toggleExpandAll();
        }
    }
}
