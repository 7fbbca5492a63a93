/*
 * Lists the books stored in the BOOKS table in a vertical RecyclerView. onCreate sets up the
 * toolbar, opens the BookStore database and starts BookLoader. BookLoader reads every row in the
 * background and hands the list to a BookAdapter2 on the main thread, with this activity passed in
 * as the adapter's listener.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import da.ebook.hadith.R;

import java.util.ArrayList;

import garteto.BookAdapter2;
import garteto.BookItem;
import garteto.BookStore;

public class DownloadedBooksActivity extends BaseActivity implements BookAdapter2.BookAdapterListener {

    // Books
    public final ArrayList<BookItem> books = new ArrayList<>();

    // Views
    public RecyclerView booksList;
    public BookAdapter2 adapter;

    // Book Data
    public BookStore bookDbHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_books);
        // Initialize Views : Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Downloaded Books");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Initialize Book Database
        bookDbHelper = BookStore.getInstance(this);
        bookDbHelper.openDatabase();
        // Initialize View
        booksList = findViewById(R.id.recyclerView);
        booksList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Load Books
        new BookLoader().execute("");
    }

    @SuppressLint("StaticFieldLeak")
    public final class BookLoader extends AsyncTask<String, String, Boolean> {
        // Rows read in the background; onPostExecute adds them to the list on the main thread.
        public final ArrayList<BookItem> rows = new ArrayList<>();

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        public final Boolean doInBackground(String... strings) {
            // SELECT * ties this code to the table's column order, because columns 0, 1, 4 and 5
            // are what become a BookItem.
            Cursor cursor = ((SQLiteDatabase) bookDbHelper.sqLiteDatabase).rawQuery("SELECT * FROM BOOKS", null);
            if (cursor.getCount() > 0) {
                // Move to first item
                cursor.moveToFirst();
                do {
                    // Columns 2 and 3 are read but not used
                    cursor.getString(2);
                    cursor.getString(3);
                    // Prepare records
                    BookItem item = new BookItem(cursor.getString(0), cursor.getString(1), cursor.getString(4), cursor.getString(5));
                    rows.add(item);
                } while (cursor.moveToNext());
                cursor.close();
                return true;
            } else {
                cursor.close();
                // false means the table has no rows. onPostExecute still attaches an empty adapter
                // and then shows a toast.
                return false;
            }
        }

        @Override
        public final void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Rows are copied into books here on the main thread, and the adapter is only created
            // now, so the list has no adapter until loading ends.
            books.addAll(rows);
            adapter = new BookAdapter2(books, DownloadedBooksActivity.this);
            booksList.setAdapter(adapter);
            if(!aBoolean) {
                Toast.makeText(app, "No Books Found", Toast.LENGTH_SHORT).show();
            }
            dismissLoadingDialog();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like the back button, and returning true marks the
        // navigation as handled.
        onBackPressed();
        return true;
    }
}
