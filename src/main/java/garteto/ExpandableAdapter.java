/*
 * The groups list is flattened into adapter positions: each group takes one row, followed by one
 * row per item only while it is in expandedGroups. itemAt, getItemCount and toggleGroup walk
 * groups in the same order, so they must agree on this layout. toggleGroup reports exact inserted
 * or removed ranges instead of a full refresh. Book taps first look the book up in BOOKS through
 * openDownloaded and fall back to download.
 */
package garteto;

import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.BaseActivity;
import androidx.recyclerview.widget.RecyclerView;

import da.ebook.hadith.R;

import java.util.ArrayList;
import java.util.HashSet;

import kotlin.sequences.PdfViewerActivity;
import kotlin.sequences.SearchAllActivity;

/**
 * Books grouped under their category titles: each group row, followed by its books while the
 * group is expanded. A tap on a group row expands or collapses it; a tap on a book opens it when
 * it is downloaded and downloads it otherwise. Groups start collapsed.
 */
public class ExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
    }

    public interface OnHeaderClickListener {
    }

    public final ArrayList<BookCategory> groups;
    public final BaseActivity activity;
    /**
     * Membership is the only expanded state; a HashSet, so lookups rely on BookCategory's equals
     * and hashCode.
     */
    private final HashSet<BookCategory> expandedGroups = new HashSet<>();

    /**
     * Passing a SearchAllActivity here is what lets download cast activity back to it.
     */
    public ExpandableAdapter(ArrayList<BookCategory> groups, SearchAllActivity activity, OnItemClickListener itemListener, OnHeaderClickListener headerListener) {
        this(groups, activity);
    }

    ExpandableAdapter(ArrayList<BookCategory> groups, BaseActivity activity) {
        this.groups = groups;
        this.activity = activity;
    }

    public final boolean isGroupExpanded(BookCategory group) {
        return expandedGroups.contains(group);
    }

    public final void toggleGroup(BookCategory group) {
        // Computes the group's header row: each earlier group adds one row plus its item count if
        // expanded. With A expanded holding 3 items and B collapsed, toggling C gives 1 + 3 + 1 =
        // 5, so its items start at row 6. The group must be in groups, or the loop runs past the
        // end.
        int position = 0;
        for (int i = 0; groups.get(i) != group; i++) {
            position += 1 + (isGroupExpanded(groups.get(i)) ? groups.get(i).items.size() : 0);
        }
        // remove both tests and collapses; the set is updated before notifying, so getItemCount
        // already reflects the change.
        if (expandedGroups.remove(group)) {
            notifyItemRangeRemoved(position + 1, group.items.size());
        } else {
            expandedGroups.add(group);
            notifyItemRangeInserted(position + 1, group.items.size());
        }
    }

    /**
     * The group or the book at a list position.
     */
    private Object itemAt(int position) {
        // With A expanded holding 2 items, then B: row 0 is A, rows 1 and 2 are A's items, row 3
        // is B.
        for (BookCategory group : groups) {
            if (position == 0) {
                return group;
            }
            position--;
            if (isGroupExpanded(group)) {
                if (position < group.items.size()) {
                    return group.items.get(position);
                }
                position -= group.items.size();
            }
        }
        return null;
    }

    @Override
    public final int getItemCount() {
        // One row per group, plus the item rows of each expanded group.
        int count = groups.size();
        for (BookCategory group : groups) {
            count += isGroupExpanded(group) ? group.items.size() : 0;
        }
        return count;
    }

    /**
     * 0 a group row, 1 a book.
     */
    @Override
    public final int getItemViewType(int position) {
        // Anything that is not a group, including a null from itemAt, reports type 1.
        return itemAt(position) instanceof BookCategory ? 0 : 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Group holders come from createGroupViewHolder, so an overriding subclass can supply its
        // own holder.
        final RecyclerView.ViewHolder holder = viewType == 0
                ? createGroupViewHolder(inflater.inflate(R.layout.expandable_group_row, parent, false))
                : new RowViewHolder(inflater.inflate(R.layout.book_row, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is resolved at tap time from the holder's current position, because
                // holders get rebound to other rows.
                Object item = itemAt(holder.getAdapterPosition());
                if (item instanceof BookCategory) {
                    // Toggling first means the set query below tells whether the group has just
                    // opened, choosing onExpand or onCollapse.
                    toggleGroup((BookCategory) item);
                    if (isGroupExpanded((BookCategory) item)) {
                        ((ExpandableViewHolder) holder).onExpand();
                    } else {
                        ((ExpandableViewHolder) holder).onCollapse();
                    }
                } else if (!openDownloaded(activity, ((BookItem2) item).id)) {
                    // Reached only when the book has no BOOKS row.
                    download((BookItem2) item);
                }
            }
        });
        return holder;
    }

    ExpandableViewHolder createGroupViewHolder(View view) {
        return new GroupViewHolder(activity, view);
    }

    /**
     * DownloadTask is an inner class of SearchAllActivity, so it is created through the cast
     * activity instance.
     */
    void download(BookItem2 book) {
        ((SearchAllActivity) activity).new DownloadTask().execute(book);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = itemAt(position);
        if (item instanceof BookCategory) {
            BookCategory group = (BookCategory) item;
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(group.title);
            ((ImageView) holder.itemView.findViewById(R.id.groupImage)).setImageResource(group.icon);
        } else {
            ((RowViewHolder) holder).bind(activity.app, ((BookItem2) item).name, ((BookItem2) item).description);
        }
    }

    /**
     * Opens a book recorded in BOOKS in PdfViewerActivity; false when it is not downloaded.
     */
    static boolean openDownloaded(BaseActivity activity, String bookId) {
        // Read by index as BOOKS columns: 0 BOOK_ID, 1 NAME, 4 HAVE_READ.
        Cursor cursor = BookStore.getInstance(activity).queryBook(bookId);
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            activity.startActivity(new Intent(activity, PdfViewerActivity.class)
                    .putExtra("DOWNLOAD_STATUS", "Y")
                    .putExtra("BOOK_ID", cursor.getString(0))
                    .putExtra("BOOK_NAME", cursor.getString(1))
                    .putExtra("HAVE_READ", cursor.getString(4)));
            return true;
        } finally {
            // Runs on both returns and if startActivity throws, so the cursor is always closed.
            cursor.close();
        }
    }
}
