package garteto;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import kotlin.sequences.FinalContentActivity;
import kotlin.sequences.OnlinePdfViewerActivity2;

/**
 * "Read Online 2" in the reading-option dialog: closes the dialog and opens the item's PDF from its
 * link in OnlinePdfViewerActivity2.
 */
public final class ReadOnline2ClickListener implements View.OnClickListener {
    public final FinalContentActivity activity;
    public final Dialog dialog;
    public final ContentItem item;

    public ReadOnline2ClickListener(FinalContentActivity activity, Dialog dialog, ContentItem item) {
        this.activity = activity;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, OnlinePdfViewerActivity2.class)
                .putExtra("DOWNLOAD_STATUS", "N")
                .putExtra("BOOK_NAME", item.title)
                .putExtra("DOWNLOAD_LINK", item.downloadLink));
    }
}
