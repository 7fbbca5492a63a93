/*
 * Two public constructors reduce a content item (title, downloadLink) or a book (name,
 * downloadUrl) to a name and a link and delegate to the private one; onClick then uses only those
 * two strings.
 */
package garteto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import kotlin.sequences.OnlinePdfViewerActivity;

/**
 * "Read Online" in the reading-option dialog: closes the dialog and shows the item's or book's
 * PDF online in OnlinePdfViewerActivity (a document viewer page).
 */
public final class ReadOnlineClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;
    public final String name;
    public final String link;

    public ReadOnlineClickListener(Activity activity, Dialog dialog, ContentItem item) {
        this(activity, dialog, item.title, item.downloadLink);
    }

    public ReadOnlineClickListener(Activity activity, Dialog dialog, Book book) {
        this(activity, dialog, book.name, book.downloadUrl);
    }

    private ReadOnlineClickListener(Activity activity, Dialog dialog, String name, String link) {
        this.activity = activity;
        this.dialog = dialog;
        this.name = name;
        this.link = link;
    }

    @Override
    public void onClick(View view) {
        // Closing the dialog before leaving keeps it from still showing when this activity
        // returns.
        dialog.dismiss();
        // The extras and keys are the same as in the other read-online options; only the viewer
        // activity that is started differs.
        activity.startActivity(new Intent(activity, OnlinePdfViewerActivity.class)
                .putExtra("DOWNLOAD_STATUS", "N")
                .putExtra("BOOK_NAME", name)
                .putExtra("DOWNLOAD_LINK", link));
    }
}
