/*
 * Reads the book's LAST_SEEN_PAGE from BOOKS into the activity's savedPage, closes the cursor,
 * then has the activity load the PDF again.
 */
package garteto;

import android.content.DialogInterface;
import android.database.Cursor;

import kotlin.sequences.PdfViewerActivity;

/**
 * "Continue" in the continue-reading dialog: opens the book at its last seen page.
 */
public final class ContinueReadingListener implements DialogInterface.OnClickListener {
    public final PdfViewerActivity activity;

    public ContinueReadingListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Cursor cursor = activity.bookStore.queryBook(activity.BOOK_ID);
        // Requires a BOOKS row for BOOK_ID, since the result of moveToFirst is not checked before
        // reading.
        cursor.moveToFirst();
        activity.savedPage = cursor.getInt(cursor.getColumnIndexOrThrow("LAST_SEEN_PAGE"));
        cursor.close();
        activity.loadPdfFromFile();
    }
}
