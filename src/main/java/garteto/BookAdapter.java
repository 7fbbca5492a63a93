package garteto;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.sequences.MainActivity2;

/**
 * MainActivity2's list: books (name and author) with Google and Facebook native ads among them,
 * in the rows of MainListAdapter. It keeps the screen's own list, so pages the screen appends show
 * once it is notified. A book tap opens it, except every ad-interval-th tap, which shows an
 * interstitial instead.
 */
public final class BookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnBookClickListener {
        void openBook(Book book);
    }

    /**
     * What the screen is for the list's ad rows; the rows need nothing of it.
     */
    public interface OnBookActionListener {
    }

    public final MainActivity2 activity;
    public final String viewMode;
    public final ArrayList<Object> items;
    public final OnBookClickListener clickListener;
    public final OnBookActionListener actionListener;

    public BookAdapter(MainActivity2 activity, String viewMode, ArrayList<Object> items, OnBookClickListener clickListener, OnBookActionListener actionListener) {
        this.activity = activity;
        this.viewMode = viewMode;
        this.items = items;
        this.clickListener = clickListener;
        this.actionListener = actionListener;
    }

    @Override
    public int getItemViewType(int position) {
        return MainListAdapter.adViewType(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        final RecyclerView.ViewHolder holder = MainListAdapter.createHolder(parent, type);
        if (type == 0) {
            holder.itemView.setOnClickListener(view -> onBookClick(holder.getAdapterPosition()));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof Book) {
            MainListAdapter.bind(holder, item, activity.app, viewMode, ((Book) item).name, ((Book) item).header);
        } else {
            MainListAdapter.bind(holder, item, activity.app, viewMode, null, null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void onBookClick(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (++activity.adSlotIndex == activity.database.getAdInterval()) {
            activity.adSlotIndex = 0;
            activity.showInterstitial();
        } else {
            clickListener.openBook((Book) items.get(position));
        }
    }
}
