package garteto;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.MyApplication;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import da.ebook.hadith.R;

import java.util.ArrayList;

import kotlin.sequences.MainActivity;

/**
 * The main screen's list: the main categories with Google (type 1) and Facebook (type 2) native
 * ads among them, then the publisher's more apps (type 3) from items. A category tap opens it,
 * except every ad-interval-th tap, which shows an interstitial instead; a more app opens its store
 * page. GRID cells show only the titles.
 */
public final class MainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ItemClickListener {
        void openCategory(String mainId, String mainTitle);
    }

    /**
     * What the screen is for the list's ad rows; the rows need nothing of it.
     */
    public interface AdItemListener {
    }

    public final MainActivity activity;
    public final String viewMode;
    public final ArrayList<Object> listItems;
    public final ItemClickListener itemClickListener;
    public final AdItemListener adItemListener;
    /**
     * The more apps listed after the categories; the screen fills it after a full load.
     */
    public final ArrayList<MoreAppItem> items = new ArrayList<>();

    public MainListAdapter(MainActivity activity, String viewMode, ArrayList<Object> listItems, ItemClickListener itemClickListener, AdItemListener adItemListener) {
        this.activity = activity;
        this.viewMode = viewMode;
        this.listItems = listItems;
        this.itemClickListener = itemClickListener;
        this.adItemListener = adItemListener;
    }

    /**
     * Type 1 is a Google native ad, 2 a Facebook one, 0 any other list item.
     */
    public static int adViewType(Object item) {
        return item instanceof NativeAd ? 1 : item instanceof com.facebook.ads.NativeAd ? 2 : 0;
    }

    /**
     * The holder for a row type: the ad rows' layouts, else a book_row.
     */
    public static RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new NativeAdViewHolder(inflater.inflate(R.layout.ad_unified, parent, false));
        } else if (viewType == 2) {
            return new FacebookAdViewHolder(inflater.inflate(R.layout.facebook_native_ad_row, parent, false));
        }
        return new RowViewHolder(inflater.inflate(R.layout.book_row, parent, false));
    }

    /**
     * Binds an ad row, or a row's two lines, the second only in LIST.
     */
    public static void bind(RecyclerView.ViewHolder holder, Object item, MyApplication app, String viewMode, String title, String description) {
        if (item instanceof NativeAd) {
            ((NativeAdViewHolder) holder).bind((NativeAd) item);
        } else if (item instanceof com.facebook.ads.NativeAd) {
            ((FacebookAdViewHolder) holder).bind((com.facebook.ads.NativeAd) item);
        } else {
            ((RowViewHolder) holder).bind(app, title, viewMode.equals("LIST") ? description : "");
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position >= listItems.size() ? 3 : adViewType(listItems.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        final RecyclerView.ViewHolder holder = createHolder(parent, type);
        if (type == 0 || type == 3) {
            holder.itemView.setOnClickListener(view -> onRowClick(holder.getAdapterPosition()));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= listItems.size()) {
            MoreAppItem moreApp = items.get(position - listItems.size());
            bind(holder, moreApp, activity.app, viewMode, moreApp.getName(), moreApp.getDescription());
        } else if (listItems.get(position) instanceof CategoryItem) {
            CategoryItem item = (CategoryItem) listItems.get(position);
            bind(holder, item, activity.app, viewMode, item.title, item.description);
        } else {
            bind(holder, listItems.get(position), activity.app, viewMode, null, null);
        }
    }

    @Override
    public int getItemCount() {
        return listItems.size() + items.size();
    }

    /**
     * A more app opens its store page. A category counts towards the interstitial: the
     * ad-interval-th tap shows it and opens nothing, the others open the category.
     */
    public void onRowClick(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position >= listItems.size()) {
            String packageName = items.get(position - listItems.size()).getPackageName();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        } else if (++activity.adSlotIndex == activity.databaseHelper.getAdInterval()) {
            activity.adSlotIndex = 0;
            activity.showInterstitial();
        } else {
            CategoryItem item = (CategoryItem) listItems.get(position);
            itemClickListener.openCategory(item.id, item.title);
        }
    }
}
