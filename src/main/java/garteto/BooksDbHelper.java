package garteto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The downloaded books and their bookmarks. BOOKS columns in order: BOOK_ID, NAME, TITLE,
 * TOTAL_PAGE, HAVE_READ, LAST_SEEN_PAGE; BOOKMARKS: ID, BOOK_ID, NOTE, PAGE_NO.
 */
public final class BooksDbHelper extends SQLiteOpenHelper {
    public BooksDbHelper(Context context) {
        super(context, "admgdb", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE BOOKS (BOOK_ID TEXT PRIMARY KEY, NAME TEXT, TITLE TEXT, TOTAL_PAGE TEXT, HAVE_READ TEXT, LAST_SEEN_PAGE TEXT)");
        db.execSQL("CREATE TABLE BOOKMARKS (ID INTEGER PRIMARY KEY AUTOINCREMENT, BOOK_ID TEXT, NOTE TEXT, PAGE_NO INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
