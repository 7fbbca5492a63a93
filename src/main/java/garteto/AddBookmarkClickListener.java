package garteto;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import kotlin.sequences.PdfViewerActivity;

/**
 * The add button of the new-bookmark dialog: keeps the note for the page shown (counted from 1, as
 * the dialog's heading shows it), closes the dialog and refreshes the bookmark list.
 */
public final class AddBookmarkClickListener implements View.OnClickListener {
    public final PdfViewerActivity activity;
    public final EditText notes;
    public final Dialog dialog;

    public AddBookmarkClickListener(PdfViewerActivity activity, EditText notes, Dialog dialog) {
        this.activity = activity;
        this.notes = notes;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ContentValues values = new ContentValues();
        values.put("BOOK_ID", activity.BOOK_ID);
        values.put("NOTE", notes.getText().toString());
        values.put("PAGE_NO", activity.currentPage + 1);
        ((SQLiteDatabase) activity.bookStore.sqLiteDatabase).insert("BOOKMARKS", null, values);
        dialog.dismiss();
        activity.loadBookmarks();
    }
}
