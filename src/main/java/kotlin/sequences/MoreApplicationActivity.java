/*
 * Reads each row returned by DatabaseHelper.getMoreApps into a MoreAppItem during onCreate, then
 * hands the list to a MoreAppsAdapter that reports taps back through this activity. The list is
 * built once, so table changes appear only when the activity is created again.
 */
package kotlin.sequences;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import da.ebook.hadith.R;

import java.util.ArrayList;

import garteto.AdFragment;
import garteto.DatabaseHelper;
import garteto.MoreAppItem;
import garteto.MoreAppsAdapter;

/**
 * Shows other applications read from the local database, with a banner fragment when
 * isNetworkAvailable() returns true.
 */
public class MoreApplicationActivity extends BaseActivity implements MoreAppsAdapter.MoreAppClickListener {
    /**
     * Filled once in onCreate and cleared first, so it holds only the rows of the current query.
     */
    public final ArrayList<MoreAppItem> moreApps = new ArrayList();
    public DatabaseHelper dbHelper;
    public FragmentTransaction fragmentTransaction;
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_application);
        ((LinearLayout) findViewById(R.id.llView)).setBackgroundColor(getResources().getColor(Integer.parseInt(app.getBgColor())));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.more_application));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        this.dbHelper = databaseHelper;
        // The database is opened before getMoreApps is queried.
        databaseHelper.openDatabase();
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.moreApps.clear();
        Cursor cursor = this.dbHelper.getMoreApps();
        // An empty result leaves the list empty, and the adapter is still attached.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                MoreAppItem moreAppItem = new MoreAppItem();
                // Columns in table order: 0 id, 2 name, 4 icon (Base64), 5 package name,
                // 6 description, 7 link type and 8 rating.
                moreAppItem.setId(cursor.getString(0));
                moreAppItem.setName(cursor.getString(2));
                moreAppItem.setPackageName(cursor.getString(5));
                moreAppItem.setIconBase64(cursor.getString(4));
                moreAppItem.setDescription(cursor.getString(6));
                moreAppItem.setType(cursor.getString(7));
                moreAppItem.setRating(cursor.getString(8));
                this.moreApps.add(moreAppItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The adapter is created after the list is complete and receives this activity as its
        // click listener.
        MoreAppsAdapter moreAppsAdapter = new MoreAppsAdapter(this, this.moreApps, this);
        this.recyclerView.setAdapter(moreAppsAdapter);
        // Without a connection, no fragment is added and the banner container keeps its layout
        // contents.
        if (isNetworkAvailable()) {
            ((LinearLayout) findViewById(R.id.adViewLayout)).removeAllViews();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            this.fragmentTransaction = transaction;
            transaction.add(R.id.adViewLayout, new AdFragment(), null);
            this.fragmentTransaction.commit();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button; true marks it handled.
        onBackPressed();
        return true;
    }
}
