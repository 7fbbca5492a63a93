package garteto;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import da.ebook.hadith.R;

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
        return rows.get(position) instanceof NativeAd ? 1 : rows.get(position) instanceof com.facebook.ads.NativeAd ? 2 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new NativeAdViewHolder(inflater.inflate(R.layout.ad_unified, parent, false));
        } else if (viewType == 2) {
            return new FacebookAdViewHolder(inflater.inflate(R.layout.facebook_native_ad_row, parent, false));
        }
        final RowViewHolder holder = new RowViewHolder(inflater.inflate(R.layout.book_row, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Book book = (Book) rows.get(holder.getAdapterPosition());
                if (++activity.pageCounter == activity.database.getAdInterval()) {
                    activity.pageCounter = 0;
                    activity.showInterstitial();
                } else if (!ExpandableAdapter.openDownloaded(activity, book.id)) {
                    activity.new DownloadTask().execute(book);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof NativeAd) {
            ((NativeAdViewHolder) holder).bind((NativeAd) row);
        } else if (row instanceof com.facebook.ads.NativeAd) {
            ((FacebookAdViewHolder) holder).bind((com.facebook.ads.NativeAd) row);
        } else {
            ((RowViewHolder) holder).bind(activity.app, ((Book) row).name, ((Book) row).mainTitle);
        }
    }
}
