package garteto;

import android.app.Dialog;
import android.view.View;

import kotlin.sequences.FinalContentActivity;

/**
 * "Download Book" in the reading-option dialog: closes the dialog and downloads the item's PDF,
 * which then opens in PdfViewerActivity.
 */
public final class DownloadBookClickListener implements View.OnClickListener {
    public final FinalContentActivity activity;
    public final Dialog dialog;
    public final ContentItem item;

    public DownloadBookClickListener(FinalContentActivity activity, Dialog dialog, ContentItem item) {
        this.activity = activity;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.downloadTask = activity.new PdfDownloadTask();
        activity.downloadTask.execute(item);
    }
}
