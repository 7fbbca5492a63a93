/*
 * Each constructor fills one activity field; onClick calls that activity's own toggle method,
 * trying the favourites screen first.
 */
package garteto;

import android.view.View;

import kotlin.sequences.FavoriteActivity;
import kotlin.sequences.SearchAllActivity;

/**
 * The expand/collapse-all button of a grouped list: expands every group, or collapses them all.
 */
public final class ToggleListClickListener implements View.OnClickListener {
    /**
     * Left null when the search constructor is used.
     */
    public FavoriteActivity favoriteActivity;
    public SearchAllActivity searchAllActivity;

    public ToggleListClickListener(FavoriteActivity activity) {
        this.favoriteActivity = activity;
    }

    public ToggleListClickListener(SearchAllActivity activity) {
        this.searchAllActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // When neither field is set, as when a constructor was given null, the click does nothing.
        if (favoriteActivity != null) {
            favoriteActivity.toggleList();
        } else if (searchAllActivity != null) {
            searchAllActivity.toggleExpandAll();
        }
    }
}
