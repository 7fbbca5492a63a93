/*
 * On create it opens the database, reads the native ad ids and picks Facebook, else AdMob, as the
 * ad network, then starts DataLoadTask if the database is downloaded. The task queries on a pool
 * thread with the current mainId and query, then on the main thread refills items, requests fresh
 * ads on a full load or inserts already loaded ads on a search, and installs a new ItemAdapter.
 * Typing restarts a one-second timer so only the last change reloads, and closing the search view
 * resets the query and reloads. The static helpers insert ads so that every seventh list slot is
 * an ad.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import da.ebook.hadith.R;

import java.util.ArrayList;

import garteto.AdFragment;
import garteto.AdmobNativeAdListener;
import garteto.ContentItem;
import garteto.DatabaseHelper;
import garteto.FbNativeAdListener;
import garteto.FbAdsManagerListener;
import androidx.fragment.app.FragmentManager;
import garteto.ItemAdapter;
import garteto.MoreAppItem;

/**
 * Lists content items for MAIN_ID with a debounced search. Native ads from the chosen network are
 * interleaved, and a "more apps" list is built from the more_apps table.
 */
public class SubCategoryActivity extends BaseActivity implements ItemAdapter.AdItemListener, ItemAdapter.ItemClickListener, SearchView.OnQueryTextListener
{
	/**
	 * Filled from the MAIN_ID extra and passed to getSubCategories; it stays "" when the intent
	 * has no extras.
	 */
	public String mainId = "";
	public String title = "";
	/**
	 * Lower-cased search text, read by DataLoadTask on a pool thread; it is reset to "" when the
	 * search view closes.
	 */
	public String query = "";
	/**
	 * Holds ContentItem rows with ad objects inserted among them, which is why its element type is
	 * Object.
	 */
	public final ArrayList<Object> items = new ArrayList<Object>();

	public SearchView searchView;
	/**
	 * Keeps the latest timer so the next keystroke can cancel it before it fires.
	 */
	public CountDownTimer searchTimer;
	public final ArrayList<MoreAppItem> moreApps = new ArrayList<MoreAppItem>();

	public ItemAdapter adapter;
	public RecyclerView recyclerView;

	public androidx.fragment.app.FragmentTransaction fragmentTransaction;

	public DatabaseHelper database;
	public String admobUnitId;
	public AdLoader admobLoader;
	public String facebookPlacementId;

	public int adSlotIndex = 0;
	/**
	 * loadAdmobAds empties it before each request; addAdmobAdsToList cycles through whatever it
	 * holds.
	 */
	public final ArrayList admobAds = new ArrayList();
	/**
	 * Emptied before each full-load Facebook request; addFacebookAdsToList cycles through it.
	 */
	public final ArrayList<NativeAd> facebookAds = new ArrayList<NativeAd>();
	public NativeAdsManager facebookAdsManager;
	/**
	 * "FB", "ADMOB", or "" when neither network is enabled, in which case no native ads are
	 * requested or inserted.
	 */
	public String adNetwork = "";

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_category);

		database = DatabaseHelper.getInstance(this);
		database.openDatabase();

		admobUnitId = database.getAdmobNativeId();
		facebookPlacementId = database.getFacebookNativeId();

		LinearLayout llView = (LinearLayout) findViewById(R.id.llView);
		llView.setBackgroundColor(getResources().getColor( Integer.parseInt(app.getBgColor()) ) );

		if( getIntent().getExtras() != null )
		{
			mainId = getIntent().getExtras().getString("MAIN_ID");
			title = getIntent().getExtras().getString("TITLE");
		}

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(title);
		setSupportActionBar(toolbar);
		if( getSupportActionBar() != null )
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().show();
		}

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		// Without the downloaded flag no query runs and the list stays empty.
		if( app.isDatabaseDownloaded() )
		{
			new DataLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
		}

		fallbackAdId = database.getFacebookInterstitialId();
		// Facebook is checked first, so it wins when both networks are enabled.
		if( database.isFacebookEnabled() )
		{
			adNetwork = "FB";
		}
		else if( database.isAdmobEnabled() )
		{
			adNetwork = "ADMOB";
		}

		// Without a network the ad fragment is not added and no ads are requested.
		if( isNetworkAvailable() )
		{
			LinearLayout adViewLayout = (LinearLayout) findViewById(R.id.adViewLayout);
			adViewLayout.removeAllViews();

			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.adViewLayout, new AdFragment(), null);
			fragmentTransaction.commit();

			// Load Ads
			loadAds();
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.sub_category, menu);
		SearchManager sm = (SearchManager)getSystemService(SEARCH_SERVICE);
		searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setSearchableInfo(sm.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(this);
		searchView.setIconifiedByDefault(true);
		searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
		{
			@Override
			public void onViewAttachedToWindow(View view) {}

			@Override
			public void onViewDetachedFromWindow(View view)
			{
				// Closing the search view resets the query and reloads the full list. items must
				// be emptied at once; DataLoadTask then puts its rows in their place.
				query = "";
				recyclerView.removeAllViews();
				items.clear();

				new DataLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
			}
		});

		return true;
	}

	@Override
	public final boolean onQueryTextSubmit(String s) { return false; }

	@Override
	public final boolean onQueryTextChange(String s)
	{
		// query changes even for blank text, but blank text starts no reload; the next reload
		// simply uses the empty query.
		query = s.toLowerCase();
		if( ! s.trim().equals("") )
		{
			if( searchTimer != null )
				searchTimer.cancel();

			// With a 1000 ms total the timer fires once, one second after the last change.
			// Example: "a" then "ab" 300 ms later cancels the first timer, so one search for "ab"
			// runs 1300 ms after the first key.
			searchTimer = new CountDownTimer(1000, 1000)
			{
				@Override
				public void onTick(long millisUntilFinished) {}

				@Override
				public void onFinish()
				{
					// Old rows are removed before the task starts so stale results are not shown
					// during the search.
					recyclerView.removeAllViews();
					items.clear();
					if( adapter != null )
					{
						adapter.items.clear();
						adapter.notifyDataSetChanged();
					}

					// "SEARCH" makes onPostExecute insert ads already loaded instead of requesting
					// new ones, and skip the more-apps step.
					new DataLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"SEARCH"});
				}
			}.start();
		}
		return true;
	}

	@SuppressLint("StaticFieldLeak")
	public final class DataLoadTask extends AsyncTask
	{
		public String requestType = "";
		public final ArrayList<ContentItem> rows = new ArrayList<ContentItem>();

		@Override
		public final void onPreExecute()
		{
			super.onPreExecute();
			showLoadingDialog();
		}

		@Override
		public final Object doInBackground(Object[] data)
		{
			String[] params = (String[]) data;
			// "" marks a full load; "SEARCH" marks a search reload.
			requestType = params[0];

			// This runs on a pool thread and collects rows that onPostExecute puts in items. It returns true
			// only when at least one row matched.
			Cursor cur = database.getSubCategories(mainId, query);
			if( cur.getCount() > 0 )
			{
				cur.moveToFirst();
				do
				{
					String id = cur.getString(0);
					cur.getString(1);
					// Columns 0 and 2 to 6 of each row become one ContentItem.
					ContentItem item = new ContentItem(
							id, cur.getString(2), cur.getString(3),
							cur.getString(4), cur.getString(5), cur.getString(6)
					);
					rows.add(item);
				} while( cur.moveToNext() );
				cur.close();
				return true;
			}

			cur.close();
			return false;
		}

		@Override
		public final void onPostExecute(Object result)
		{
			super.onPostExecute((Boolean) result);
			// The rows replace the list, so a load that overlaps another adds no duplicates.
			items.clear();
			items.addAll(rows);
			if( (Boolean) result )
			{
				if( requestType.equals("SEARCH") )
				{
					if( adNetwork.equals("FB") )
					{
						addFacebookAdsToList(SubCategoryActivity.this);
					}
					else if( adNetwork.equals("ADMOB") )
					{
						addAdmobAdsToList(SubCategoryActivity.this);
					}
				}
				else
				{
					if( isNetworkAvailable() )
					{
						if( adNetwork.equals("FB") )
						{
							// At this point items holds only rows, so this is one ad per six rows,
							// clamped to 1..10. Example: 25 rows give 4 ads through
							// NativeAdsManager, 3 rows give 0 raised to 1 and a single NativeAd,
							// and 90 rows give 15 capped at 10.
							int totalAds = items.size() / 6;
							if( totalAds >= 10 )
								totalAds = 10;
							else if( totalAds == 0 )
								totalAds = 1;

							// Clearing first keeps ads from an earlier load out of the new list.
							facebookAds.clear();
							if( totalAds == 1 )
							{
								NativeAd nativeAd = new NativeAd(SubCategoryActivity.this, facebookPlacementId);
								FbNativeAdListener listener = new FbNativeAdListener(SubCategoryActivity.this);
								nativeAd.loadAd(
										nativeAd.buildLoadAdConfig()
												.withAdListener(listener)
												.withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE)
												.build()
								);
							}
							else if( totalAds > 1 )
							{
								facebookAdsManager = new NativeAdsManager(SubCategoryActivity.this, facebookPlacementId, totalAds);
								FbAdsManagerListener listener = new FbAdsManagerListener(SubCategoryActivity.this);
								facebookAdsManager.setListener(listener);
								facebookAdsManager.loadAds();
							}
						}
						else if( adNetwork.equals("ADMOB") )
						{
							loadAdmobAds(SubCategoryActivity.this);
						}
					}
				}

				// Each successful load builds a new adapter over items and installs it.
				adapter = new ItemAdapter(SubCategoryActivity.this, items, SubCategoryActivity.this, SubCategoryActivity.this);
				recyclerView.setAdapter(adapter);
			}
			else
			{
				// Show Error Message
				Toast.makeText(app, "Sorry! No data found.", Toast.LENGTH_SHORT).show();
			}
			dismissLoadingDialog();

			/* Load More Apps Data */
			if( ! requestType.equals("SEARCH") && adapter != null )
			{
				moreApps.clear();
				Cursor cur = database.getMoreApps();
				if( cur.getCount() > 0 )
				{
					cur.moveToFirst();
					do
					{
						MoreAppItem item = new MoreAppItem();
						item.setId(cur.getString(0));
						item.setName(cur.getString(2));
						item.setPackageName(cur.getString(5));
						item.setIconUrl(cur.getString(3));
						item.setDescription(cur.getString(6));
						item.setRating(cur.getString(8));
						item.setCategory(cur.getString(1));
						item.setType(cur.getString(7));
						moreApps.add(item);
					} while( cur.moveToNext() );
				}
				cur.close();
				// The adapter's items list is emptied and refilled with the more_apps entries
				// before the view is notified.
				adapter.items.clear();
				adapter.items.addAll(moreApps);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public final void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public final boolean onSupportNavigateUp()
	{
		onBackPressed();
		return true;
	}

	public static void loadAdmobAds(final SubCategoryActivity activity)
	{
		int totalAds = activity.items.size() / 6;

		activity.admobAds.clear();
		AdLoader.Builder builder = new AdLoader.Builder(activity, activity.admobUnitId);

		activity.admobLoader = new AdLoader.Builder(activity, activity.admobUnitId)
				.forNativeAd(new AdmobNativeAdListener(activity))
				.build();

		AdRequest adRequest = new AdRequest.Builder().build();
		// One loadAd call is made with a plain AdRequest, and the ads go to AdmobNativeAdListener
		// with this activity.
		activity.admobLoader.loadAd(adRequest);
	}


	/* Add Admob Ads to List */
	public static void addAdmobAdsToList(final SubCategoryActivity activity)
	{
		// Scrolling is stopped before the list under the RecyclerView changes.
		activity.recyclerView.stopScroll();

		if( activity.admobAds.size() > 0 )
		{
			// Fewer than six rows get one ad appended at the end. Example: 4 rows become 4 rows
			// plus an ad at index 4.
			if( activity.items.size() < 6 )
			{
				activity.items.add(activity.items.size(), activity.admobAds.get(0));
			}
			else
			{
				int adCounter = 0;
				// Each insert shifts later rows, so stepping by 7 gives six rows then an ad.
				// Example: 14 rows put ads at 6 and 13, ending with 16 entries.
				for( int i=6; i < activity.items.size(); i += 7 )
				{
					activity.items.add(i, activity.admobAds.get(adCounter));
					adCounter++;
					// The counter wraps, so with fewer ads than slots they repeat in order: 2 ads
					// over 3 slots give ad0, ad1, ad0.
					if( adCounter == activity.admobAds.size() )
						adCounter = 0;
				}
			}
			activity.adapter.notifyDataSetChanged();
		}
	}

	/* Add Facebook Ads to List */
	public static void addFacebookAdsToList(final SubCategoryActivity activity)
	{
		activity.recyclerView.stopScroll();

		if( activity.facebookAds.size() > 0 )
		{
			// Up to six rows get one ad at the end. Example: 6 rows put the ad at index 6.
			if( activity.items.size() <= 6 )
			{
				activity.items.add(activity.items.size(), activity.facebookAds.get(0));
			}
			else
			{
				int adCounter = 0;
				// The <= lets a slot fall right at the end of the list. Example: 12 rows put ads
				// at 6 and 13, the second one appended last.
				for( int i=6; i <= activity.items.size(); i += 7 )
				{
					activity.items.add(i, activity.facebookAds.get(adCounter));
					adCounter++;
					if( adCounter == activity.facebookAds.size() )
						adCounter = 0;
				}
			}
			activity.adapter.notifyDataSetChanged();
		}
	}
}
