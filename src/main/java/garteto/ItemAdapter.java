/*
 * Drives the sub-category screen's list over two backing lists. Positions first index the
 * activity's rows (sub categories and native ads), then this adapter's more-apps items. View
 * types, holders and binding come from MainListAdapter's static helpers, always in LIST mode so
 * descriptions show. Taps on sub categories and more-apps items go to open, which uses the
 * activity's adSlotIndex counter to decide when to show an interstitial.
 */
package garteto;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.sequences.FinalContentActivity;
import kotlin.sequences.SubCategoryActivity;

/**
 * SubCategoryActivity's list: its rows (sub categories, with Google and Facebook native ads among
 * them), then the more-apps items. A sub category opens its content list, except every
 * ad-interval-th tap, which shows an interstitial instead; a more-apps item the app's store page.
 */
public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface AdItemListener {
    }

    public interface ItemClickListener {
    }

    public final SubCategoryActivity activity;
    /**
     * The activity's own list, so rows and ads it adds show after notifyDataSetChanged.
     */
    public final ArrayList<Object> rows;
    public final ArrayList<MoreAppItem> items = new ArrayList<>();

    public ItemAdapter(SubCategoryActivity activity, ArrayList<Object> rows, AdItemListener adListener, ItemClickListener clickListener) {
        this.activity = activity;
        this.rows = rows;
    }

    private Object itemAt(int position) {
        // With 4 rows and 2 items, position 5 maps to items.get(1); a position past both lists
        // throws.
        return position < rows.size() ? rows.get(position) : items.get(position - rows.size());
    }

    @Override
    public int getItemCount() {
        return rows.size() + items.size();
    }

    /**
     * 1 a Google ad, 2 a Facebook ad, 3 a more-apps item, 0 a sub category.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = itemAt(position);
        // MoreAppItem is tested first because adViewType returns 0 for anything that is not an ad.
        return item instanceof MoreAppItem ? 3 : MainListAdapter.adViewType(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = MainListAdapter.createHolder(parent, viewType);
        // Ad rows get no click listener here.
        if (viewType == 0 || viewType == 3) {
            // The position is read at tap time, not at bind time, because the holder is reused for
            // other rows.
            holder.itemView.setOnClickListener(view -> open(itemAt(holder.getAdapterPosition())));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = itemAt(position);
        if (item instanceof MoreAppItem) {
            MainListAdapter.bind(holder, item, activity.app, "LIST", ((MoreAppItem) item).getName(), ((MoreAppItem) item).getDescription());
        } else if (item instanceof ContentItem) {
            MainListAdapter.bind(holder, item, activity.app, "LIST", ((ContentItem) item).title, ((ContentItem) item).description);
        } else {
            MainListAdapter.bind(holder, item, activity.app, "LIST", null, null);
        }
    }

    private void open(Object item) {
        if (item instanceof MoreAppItem) {
            String packageName = ((MoreAppItem) item).getPackageName();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        } else if (++activity.adSlotIndex == activity.database.getAdInterval()) {
            activity.adSlotIndex = 0;
            activity.showInterstitial();
        } else if (item instanceof ContentItem) {
            ContentItem subCategory = (ContentItem) item;
            // SUB_ID is the tapped sub category's own id, while MAIN_TITLE comes from the screen,
            // not the item.
            activity.startActivity(new Intent(activity, FinalContentActivity.class)
                    .putExtra("MAIN_ID", subCategory.mainId)
                    .putExtra("MAIN_TITLE", activity.title)
                    .putExtra("TITLE", subCategory.title)
                    .putExtra("SUB_ID", subCategory.id));
        }
    }
}
