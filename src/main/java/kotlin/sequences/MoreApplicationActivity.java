package kotlin.sequences;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import da.ebook.hadith.R;

import java.util.ArrayList;

import garteto.AdFragment;
import garteto.DatabaseHelper;
import garteto.FragmentManager;
import garteto.MoreAppItem;
import garteto.MoreAppsAdapter;

/**
 * Shows other applications read from the local database, with a banner fragment when D() returns
 * true.
 */
public class MoreApplicationActivity extends BaseActivity implements MoreAppsAdapter.MoreAppClickListener {
    public final ArrayList<MoreAppItem> moreApps = new ArrayList();
    public DatabaseHelper dbHelper;
    public androidx.fragment.app.a fragmentTransaction;
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_application);
        ((LinearLayout) findViewById(R.id.llView)).setBackgroundColor(getResources().getColor(Integer.parseInt(v.a())));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.more_application));
        A(toolbar);
        if (y() != null) {
            y().m(true);
            y().n();
        }
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        this.dbHelper = databaseHelper;
        databaseHelper.openDatabase();
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(1));
        // The list is cleared before reading, so it holds only this query's rows.
        this.moreApps.clear();
        Cursor cursor = this.dbHelper.getMoreApps();
        // An empty cursor still installs an adapter, over an empty list.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                MoreAppItem moreAppItem = new MoreAppItem();
                // Columns 0 to 7 map in order to id, name, package name, icon, description, link,
                // rating and status. Each row needs at least eight columns.
                moreAppItem.setId(cursor.getString(0));
                moreAppItem.setName(cursor.getString(1));
                moreAppItem.setPackageName(cursor.getString(2));
                moreAppItem.setIcon(cursor.getString(3));
                moreAppItem.setDescription(cursor.getString(4));
                moreAppItem.setLink(cursor.getString(5));
                moreAppItem.setRating(cursor.getString(6));
                moreAppItem.setStatus(cursor.getString(7));
                this.moreApps.add(moreAppItem);
            } while (cursor.moveToNext());
        }
        MoreAppsAdapter moreAppsAdapter = new MoreAppsAdapter(this, this.moreApps, this);
        this.recyclerView.setAdapter(moreAppsAdapter);
        if (D()) {
            ((LinearLayout) findViewById(R.id.adViewLayout)).removeAllViews();
            FragmentManager fragmentManager = u();
            androidx.fragment.app.a transaction = new androidx.fragment.app.a(fragmentManager);
            this.fragmentTransaction = transaction;
            transaction.f(R.id.adViewLayout, new AdFragment(), null, 1);
            this.fragmentTransaction.d();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean z() {
        onBackPressed();
        return true;
    }
}
