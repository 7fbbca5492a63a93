package garteto;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.sequences.SearchAllActivity2;

/**
 * SearchAllActivity2's books, with Google and Facebook native ads among them. A tapped book opens
 * when it is downloaded and is downloaded otherwise, except every ad-interval-th tap, which shows
 * an interstitial instead.
 */
public final class BookListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ItemClickListener {
    }

    public interface ItemActionListener {
    }

    public final SearchAllActivity2 activity;
    /**
     * The activity's own list, so rows and ads it adds show after notifyDataSetChanged.
     */
    public final ArrayList<Object> rows;

    public BookListAdapter2(SearchAllActivity2 activity, ArrayList<Object> rows, ItemClickListener clickListener, ItemActionListener actionListener) {
        this.activity = activity;
        this.rows = rows;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * 1 a Google ad, 2 a Facebook ad, 0 a book.
     */
    @Override
    public int getItemViewType(int position) {
        return MainListAdapter.adViewType(rows.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = MainListAdapter.createHolder(parent, viewType);
        if (viewType == 0) {
            holder.itemView.setOnClickListener(view -> {
                Book book = (Book) rows.get(holder.getAdapterPosition());
                if (++activity.pageCounter == activity.database.getAdInterval()) {
                    activity.pageCounter = 0;
                    activity.showInterstitial();
                } else if (!ExpandableAdapter.openDownloaded(activity, book.id)) {
                    activity.new DownloadTask().execute(book);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof Book) {
            MainListAdapter.bind(holder, row, activity.app, "LIST", ((Book) row).name, ((Book) row).mainTitle);
        } else {
            MainListAdapter.bind(holder, row, activity.app, "LIST", null, null);
        }
    }
}
