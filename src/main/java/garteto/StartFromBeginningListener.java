package garteto;

import android.content.DialogInterface;

import kotlin.sequences.PdfViewerActivity;

/**
 * "Start from Beginning" in the continue-reading dialog: opens the book at its first page.
 */
public final class StartFromBeginningListener implements DialogInterface.OnClickListener {
    public final PdfViewerActivity activity;

    public StartFromBeginningListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.savedPage = PdfViewerActivity.DEFAULT_PAGE;
        activity.loadPdfFromFile();
    }
}
