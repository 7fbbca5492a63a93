/*
 * Each public constructor pulls a display name and a link out of a content item or a book and
 * passes them to the private one, so onClick builds the same intent for both sources.
 */
package garteto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import kotlin.sequences.OnlinePdfViewerActivity2;

/**
 * "Read Online 2" in the reading-option dialog: closes the dialog and opens the item's or book's
 * PDF from its link in OnlinePdfViewerActivity2.
 */
public final class ReadOnline2ClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;
    public final String name;
    public final String link;

    public ReadOnline2ClickListener(Activity activity, Dialog dialog, ContentItem item) {
        this(activity, dialog, item.title, item.downloadLink);
    }

    public ReadOnline2ClickListener(Activity activity, Dialog dialog, Book book) {
        this(activity, dialog, book.name, book.downloadUrl);
    }

    private ReadOnline2ClickListener(Activity activity, Dialog dialog, String name, String link) {
        this.activity = activity;
        this.dialog = dialog;
        this.name = name;
        this.link = link;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first, so it is not still open when the user comes back from the
        // viewer.
        dialog.dismiss();
        // The viewer reads these three extras by key; the keys here must match its lookups.
        activity.startActivity(new Intent(activity, OnlinePdfViewerActivity2.class)
                .putExtra("DOWNLOAD_STATUS", "N")
                .putExtra("BOOK_NAME", name)
                .putExtra("DOWNLOAD_LINK", link));
    }
}
