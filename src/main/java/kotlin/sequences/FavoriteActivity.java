/*
 * Shows the user's favorite books as a collapsible list of groups, where each group is a run of
 * consecutive favorite rows that share the same title column, and can download a book as a PDF.
 * onCreate opens three databases and, when the app reports its database as downloaded, starts
 * LoadBooksTask. Each change to the search text restarts that task after a one-second pause, and
 * the lowercased text is kept in the shared query field. LoadBooksTask reads favorites off the
 * main thread into its own list, then onPostExecute appends them to categories, attaches a new
 * adapter and expands every group through toggleList. DownloadTask streams a book's URL into a
 * file, records the book in the download store and opens the PDF viewer on success.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import da.ebook.hadith.R;
import garteto.AdFragment;
import garteto.BookCategory;
import garteto.BookItem2;
import garteto.BookListAdapter;
import garteto.BookStore;
import garteto.DatabaseHelper;
import garteto.FavoriteDatabase;
import garteto.ToggleListClickListener;

public class FavoriteActivity extends BaseActivity 
		implements SearchView.OnQueryTextListener, BookListAdapter.ItemClickListener,
		BookListAdapter.ItemLongClickListener {

	public static final int DEFAULT_INT = 0;

	// banner ad
	public androidx.fragment.app.FragmentTransaction fragmentTransaction;

	public TextView noFavoriteText;

	public RecyclerView recyclerView;
	public BookListAdapter adapter;
	/**
	 * The groups on screen, passed to each new adapter; they are cleared before a search and
	 * filled only in onPostExecute, on the main thread.
	 */
	public final ArrayList<BookCategory> categories = new ArrayList<>();
	/**
	 * A flat list of every book row read, appended to on each load; nothing in this class clears
	 * it.
	 */
	public final ArrayList<BookItem2> books = new ArrayList<>();

	// database
	public DatabaseHelper bookDatabase;
	public BookStore downloadHelper;
	public FavoriteDatabase favoriteDatabase;

	/**
	 * Records whether toggleList last expanded or collapsed all groups, and so which label the
	 * toggle button shows.
	 */
	public boolean expanded = false;
	public Button toggleButton;

	public CountDownTimer searchTimer;
	public SearchView searchView;
	/**
	 * Lowercased search text that LoadBooksTask filters by; it starts empty, so the first load
	 * passes "".
	 */
	public String query = "";
	public int bookCount = DEFAULT_INT;

	/**
	 * Set by DownloadTask to the files directory entry named after the book id plus ".pdf".
	 */
	public File pdfFile;

	public final int resolveDrawableId(final String image) {
		final String file_name = "@drawable/" + image.trim();
		return getResources().getIdentifier(file_name, null, getPackageName());
	}

	/**
	 * Flips expanded, then toggles only the groups whose state differs from the target, so every
	 * group ends up in the same state whatever its state was before.
	 */
	public final void toggleList() {
		int i;

		if (expanded) {
			expanded = false;
			toggleButton.setText(getResources().getString(R.string.expand_list));
			for (i = 0; i < categories.size(); i++) {
				if (adapter.isGroupExpanded(categories.get(i))) {
					adapter.toggleGroup(categories.get(i));
				}
			}
		} else {
			expanded = true;
			toggleButton.setText(getResources().getString(R.string.collapse_list));
			for (i = 0; i < categories.size(); i++) {
				if (!adapter.isGroupExpanded(categories.get(i))) {
					adapter.toggleGroup(categories.get(i));
				}
			}
		}
	}
	
	@Override
	public final boolean onQueryTextChange(final String newText) {
		// Cancelling the pending timer means only the last change within a second searches: typing
		// "abc" quickly runs one search, for "abc".
		if (searchTimer != null) {
			searchTimer.cancel();
		}
		// waits one second after the last change before searching
		searchTimer = new CountDownTimer(1000L, 1000L) {

			@Override
			public void onFinish() {
				query = newText.toLowerCase();
				
				// Old views and groups are dropped before the new task adds its results, so
				// earlier groups are not mixed with the new ones.
				recyclerView.removeAllViews();
				categories.clear();
				// The attached adapter reads categories; a first load that found nothing set none.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				new LoadBooksTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "SEARCH");
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}
		}.start();
		// Returning false leaves the SearchView's default handling in place.
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(final String query) {
		return false;
	}

	@SuppressLint("StaticFieldLeak")
	public final class LoadBooksTask extends AsyncTask<String, Void, Boolean> {
		
		public String currentTitle;
		/**
		 * Position number given to each book in read order, counted across all groups and starting
		 * at 0 for each task.
		 */
		public int index = 0;
		// Groups read in the background; onPostExecute adds them to categories on the main thread.
		public final ArrayList<BookCategory> rows = new ArrayList<>();
		
		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		}

		@Override
		public final Boolean doInBackground(String... params) {
			String query = params[0];
			((SQLiteDatabase) favoriteDatabase.database).delete("favorite", "favorite = ?", new String[]{"0"});
			// Filters with the query field that onQueryTextChange set.
			Cursor cursor = favoriteDatabase.searchFavorites(FavoriteActivity.this.query);
			
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Grouping only joins consecutive rows by trimmed column 13, so titles A, A, B, A
				// give groups A (2 books), B (1) and A (1). Each group's icon comes from column 6
				// of its first row.
				currentTitle = cursor.getString(13).trim();
				ArrayList<BookItem2> subItems = new ArrayList<BookItem2>();
				cursor.getString(2);
				rows.add(new BookCategory(cursor.getString(13), subItems,
						resolveDrawableId(cursor.getString(6))));
				do {
					BookItem2 book;
					// The comparison uses the trimmed title, but the group is created with the
					// untrimmed one.
					if (currentTitle.equals(cursor.getString(13).trim())) {
						book = new BookItem2(cursor.getString(0),
								cursor.getString(1), cursor.getString(2),
								cursor.getString(3), cursor.getString(4),
								cursor.getString(5), cursor.getString(6),
								cursor.getString(7), cursor.getString(8),
								cursor.getString(9), cursor.getString(10),
								cursor.getString(11), cursor.getString(12), index);
						subItems.add(book);
						books.add(book);
					} else {
						currentTitle = cursor.getString(13).trim();
						subItems = new ArrayList<BookItem2>();
						book = new BookItem2(cursor.getString(0),
								cursor.getString(1), cursor.getString(2),
								cursor.getString(3), cursor.getString(4),
								cursor.getString(5), cursor.getString(6),
								cursor.getString(7), cursor.getString(8),
								cursor.getString(9), cursor.getString(10),
								cursor.getString(11), cursor.getString(12), index);
						subItems.add(book);
						books.add(book);
						cursor.getString(2);
						rows.add(new BookCategory(
								cursor.getString(13), subItems,
								resolveDrawableId(cursor.getString(6))));
					}
					index++;
				} while (cursor.moveToNext());
				cursor.close();
				// True only when at least one row was read; an empty result closes the cursor and
				// returns false.
				return true;
			}
			cursor.close();
			return false;
		}

		@Override
		public final void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The rows are added in both cases; on false the list is empty, so categories stays
			// empty.
			categories.addAll(rows);
			if (result) {
				adapter = new BookListAdapter(categories, FavoriteActivity.this, FavoriteActivity.this, FavoriteActivity.this);
				recyclerView.setAdapter(adapter);
				// Setting expanded to false first makes toggleList expand every group and show the
				// collapse label.
				expanded = false;
				toggleList();

				noFavoriteText.setVisibility(TextView.GONE);
			} else {
                Toast.makeText(app, "Sorry! No Data found.", Toast.LENGTH_SHORT).show();
				noFavoriteText.setVisibility(TextView.VISIBLE);
			}
			dismissLoadingDialog();
		}
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sub_category, menu);
		SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
		searchView = (SearchView) menu.findItem(R.id.action_search)
				.getActionView();
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(this);
		return true;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);

		final LinearLayout llView = findViewById(R.id.llView);
		// The colors are held as strings of resource ids; Integer.parseInt throws
		// NumberFormatException on a non-numeric value.
		llView.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getBgColor())));

		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("Favorite Items");
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().show();
		}

		recyclerView = findViewById(R.id.recycler_view);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
		if (itemAnimator instanceof SimpleItemAnimator) {
			((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
		}

		noFavoriteText = findViewById(R.id.noFavorite);
		noFavoriteText.setTextColor(getResources().getColor(Integer.parseInt(app.getTextColor())));

		bookDatabase = DatabaseHelper.getInstance(this);
		bookDatabase.openDatabase();

		downloadHelper = BookStore.getInstance(this);
		downloadHelper.openDatabase();

		favoriteDatabase = FavoriteDatabase.getInstance(this);
		favoriteDatabase.openDatabase();

		// When this is false no load runs, so the list stays empty and noFavoriteText keeps its
		// layout visibility.
		if (app.isDatabaseDownloaded()) {
			new LoadBooksTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, "");
		}

		toggleButton = findViewById(R.id.toggleList);
		toggleButton.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getPrimaryColor())));
		toggleButton.setOnClickListener(new ToggleListClickListener(this));

		// banner ad config start
		if (isNetworkAvailable()) {
			LinearLayout adViewLayout = findViewById(R.id.adViewLayout);
			adViewLayout.removeAllViews();
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.adViewLayout, new AdFragment(),
					null);
			fragmentTransaction.commit();
			loadAds();
		}
		// banner ad config end
	}

	@Override
	public final void onItemClicked(String item) {

	}

	@SuppressLint("StaticFieldLeak")
	public final class DownloadTask extends AsyncTask<BookItem2, String, Boolean> {
		public BookItem2 book;
		/**
		 * Running total of bytes written, used for the percentage.
		 */
		public long bytesRead = 0;

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			showDownloadDialog();
		}

		@Override
		public final Boolean doInBackground(BookItem2... params) {
			book = params[0];
			try {

				URL url = new URL(book.url);
				// This connection is used only for the content length; the data comes from
				// url.openStream, which is a second request.
				URLConnection connection = url.openConnection();
				connection.connect();

				// this will be useful so that you can show a tipical 0-100% progress bar
				int lengthOfFile = connection.getContentLength();

				InputStream input = new BufferedInputStream(url.openStream(), 8192);
				// FileOutputStream truncates any existing file with this name, so downloading a
				// book again overwrites it.
				pdfFile = new File(getFilesDir(), book.id+".pdf");
				OutputStream output = new FileOutputStream(pdfFile);
				byte data[] = new byte[1024];

				int count;
				while ((count = input.read(data)) != -1) {
					bytesRead += count;
					// bytesRead is a long, so bytesRead * 100 cannot overflow. For example, 512000
					// of 2048000 bytes gives 25. A content length of 0 throws, and the catch below
					// then returns false.
					// An unknown length (-1) gives no percentage, so no progress is published.
					if (lengthOfFile != -1) {
						publishProgress("" + (int) (bytesRead * 100 / lengthOfFile));
					}
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();
			}
			catch (Exception ex) {
				// Any exception during the download returns false before the store is touched, so
				// nothing is recorded.
				return false;
			}

			BookStore downloadHelper = FavoriteActivity.this.downloadHelper;
			String bookId = book.id;
			String categoryTitle = "";

			// With the file written, the book's details give the category title stored alongside
			// it; with no details row the title stays "".
			Cursor cursor1 = FavoriteActivity.this.bookDatabase.getBookDetails(bookId);
			if (cursor1.getCount() > 0) {
				cursor1.moveToFirst();
				// When column 3 is "1", the title is the main category's, keyed by column 2.
				// Otherwise it is the sub category's, keyed by column 3.
				if (cursor1.getString(3).equals("1")) {
					categoryTitle = bookDatabase.getPathByCategory(cursor1.getString(2));
				} else {
					categoryTitle = bookDatabase.getPathByParent(cursor1.getString(3));
				}
			}
			cursor1.close();

			// The task's result is the result of insertBook, so a failed insert reports failure
			// even though the file was written.
			if (downloadHelper.insertBook(bookId, book.name, categoryTitle)) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public final void onPostExecute(Boolean result) {
			if (result) {
				Toast.makeText(FavoriteActivity.this, "Download Successful.",
						Toast.LENGTH_SHORT).show();
				// The viewer receives the id and name together with the "Y"/"N" flags for download
				// and read status.
				startActivity(new Intent(FavoriteActivity.this, PdfViewerActivity.class)
						.putExtra("DOWNLOAD_STATUS", "Y")
						.putExtra("BOOK_ID", book.id)
						.putExtra("BOOK_NAME", book.name)
						.putExtra("HAVE_READ", "N"));
			} else {
                Toast.makeText(FavoriteActivity.this, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
			}
			hideDownloadDialog();
		}

		@Override
		public final void onProgressUpdate(String... values) {
			// values[0] is the percentage string published from doInBackground.
			fileProgressDialog.setProgress(Integer.parseInt(values[0]));
		}
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final boolean onSupportNavigateUp() {
		// The toolbar's up arrow behaves like the back button.
		onBackPressed();
		return true;
	}
}
