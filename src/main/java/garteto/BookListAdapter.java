/*
 * Supplies ExpandableAdapter with a group-row holder painted in the theme's primary colour and
 * hands download requests to FavoriteActivity's DownloadTask.
 */
package garteto;

import android.view.View;

import da.ebook.hadith.R;

import java.util.ArrayList;

import kotlin.sequences.FavoriteActivity;

/**
 * FavoriteActivity's favourites grouped by title, listed as ExpandableAdapter lists them.
 */
public final class BookListAdapter extends ExpandableAdapter {
    public interface ItemClickListener {
        void onItemClicked(String item);
    }

    public interface ItemLongClickListener {
    }

    public BookListAdapter(ArrayList<BookCategory> categories, FavoriteActivity activity, ItemClickListener itemClickListener, ItemLongClickListener itemLongClickListener) {
        super(categories, activity);
    }

    /**
     * The group row in the theme colour; its arrow does not turn.
     */
    @Override
    ExpandableViewHolder createGroupViewHolder(View view) {
        // getPrimaryColor's string is parsed as a colour resource id for getColor; a non-numeric
        // value throws NumberFormatException.
        view.findViewById(R.id.llView).setBackgroundColor(view.getResources().getColor(Integer.parseInt(activity.app.getPrimaryColor())));
        // onExpand and onCollapse have empty bodies, so expanding or collapsing changes none of
        // the row's own views.
        return new ExpandableViewHolder(view) {
            @Override
            public void onExpand() {
            }

            @Override
            public void onCollapse() {
            }
        };
    }

    /**
     * The cast relies on the adapter's activity being the FavoriteActivity passed to the
     * constructor; each call builds a new task for the given book.
     */
    @Override
    void download(BookItem2 book) {
        ((FavoriteActivity) activity).new DownloadTask().execute(book);
    }
}
