package garteto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import kotlin.sequences.OnlinePdfViewerActivity2;

/**
 * "Read Online 2" in the reading-option dialog: closes it and opens the book's link in
 * OnlinePdfViewerActivity2.
 */
public final class ReadOnlineAltListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;
    public final Book book;

    public ReadOnlineAltListener(Activity activity, Dialog dialog, Book book) {
        this.activity = activity;
        this.dialog = dialog;
        this.book = book;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, OnlinePdfViewerActivity2.class)
                .putExtra("DOWNLOAD_STATUS", "N")
                .putExtra("BOOK_NAME", book.name)
                .putExtra("DOWNLOAD_LINK", book.downloadUrl));
    }
}
