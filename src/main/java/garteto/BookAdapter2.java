/*
 * Lists BookItem rows by name only and starts the reader on a tap. The click handler is set once
 * per holder and reads the holder's adapter position when tapped, so a recycled row opens the book
 * it shows now.
 */
package garteto;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.BaseActivity;
import androidx.recyclerview.widget.RecyclerView;

import da.ebook.hadith.R;

import java.util.ArrayList;

import kotlin.sequences.PdfViewerActivity;

/**
 * The downloaded books (rows of BOOKS); a tapped book opens in PdfViewerActivity.
 */
public final class BookAdapter2 extends RecyclerView.Adapter<RowViewHolder> {
    public interface BookAdapterListener {
    }

    /**
     * The caller's list itself, not a copy, so its changes show after a notify call.
     */
    public final ArrayList<BookItem> books;

    public BookAdapter2(ArrayList<BookItem> books, BookAdapterListener listener) {
        this.books = books;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RowViewHolder holder = new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.book_row, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookItem book = books.get(holder.getAdapterPosition());
                Context context = view.getContext();
                // The reader gets the book's id, name and read flag, with DOWNLOAD_STATUS fixed to
                // "Y" for every row of this list.
                context.startActivity(new Intent(context, PdfViewerActivity.class)
                        .putExtra("DOWNLOAD_STATUS", "Y")
                        .putExtra("BOOK_ID", book.id)
                        .putExtra("BOOK_NAME", book.name)
                        .putExtra("HAVE_READ", book.haveRead));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        // The row's context is cast to BaseActivity for its app field, so the list must sit in a
        // BaseActivity; only the name is passed, with null as the second text.
        holder.bind(((BaseActivity) holder.itemView.getContext()).app, books.get(position).name, null);
    }
}
