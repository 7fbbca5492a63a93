package garteto;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import kotlin.sequences.FinalContentActivity;
import kotlin.sequences.OnlinePdfViewerActivity;

/**
 * "Read Online" in the reading-option dialog: closes the dialog and shows the item's PDF online in
 * OnlinePdfViewerActivity (a document viewer page).
 */
public final class ReadOnlineClickListener implements View.OnClickListener {
    public final FinalContentActivity activity;
    public final Dialog dialog;
    public final ContentItem item;

    public ReadOnlineClickListener(FinalContentActivity activity, Dialog dialog, ContentItem item) {
        this.activity = activity;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, OnlinePdfViewerActivity.class)
                .putExtra("DOWNLOAD_STATUS", "N")
                .putExtra("BOOK_NAME", item.title)
                .putExtra("DOWNLOAD_LINK", item.downloadLink));
    }
}
