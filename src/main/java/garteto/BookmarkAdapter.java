package garteto;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The bookmarks of the open book, one row each: its page and its note.
 */
public final class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.ViewHolder> {
    public final ArrayList<Bookmark> bookmarks;

    public BookmarkAdapter(ArrayList<Bookmark> bookmarks, OnBookmarkClickListener listener) {
        this.bookmarks = bookmarks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(24, 24, 24, 24);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Bookmark bookmark = bookmarks.get(position);
        holder.text.setText("Page " + bookmark.pageNo + " : " + bookmark.note);
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    /**
     * What the reader passes for a row; the rows take no action.
     */
    public interface OnBookmarkClickListener {
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public ViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
