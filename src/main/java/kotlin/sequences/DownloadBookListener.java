package kotlin.sequences;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

import garteto.Book;

/**
 * "Download Book" in the reading-option dialog: closes it and downloads the book's PDF with the
 * file progress dialog; the book opens when the download is done.
 */
public final class DownloadBookListener implements View.OnClickListener {
    public final MainActivity2 activity;
    public final Dialog dialog;
    public final Book book;

    public DownloadBookListener(MainActivity2 activity, Dialog dialog, Book book) {
        this.activity = activity;
        this.dialog = dialog;
        this.book = book;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.new PdfDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, book);
    }
}
