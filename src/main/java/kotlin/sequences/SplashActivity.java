/*
 * Shows a full-screen splash with themed colours, the app name, version text and a zooming logo,
 * then opens MainActivity after three seconds. When the app reports a downloaded database and the
 * file exists, it opens the database, shows the developer name stored there and starts three
 * background requests; their observers go into a CompositeDisposable that onDestroy clears. The
 * delayed task then decides from storedVersionCode and updateFlag whether to drop the database
 * before moving on. Without a database the downloaded flag is reset and a default developer name
 * is shown.
 */
package kotlin.sequences;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.BaseActivity;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import da.ebook.hadith.R;

import garteto.AppComponent;
import garteto.CategoriesObserver;
import garteto.ComponentHolder;
import garteto.DatabaseHelper;
import garteto.AdUnitsObserver;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.schedulers.Schedulers;

public class SplashActivity extends BaseActivity
{
	/**
	 * Taken from ComponentHolder only in the database branch; it supplies the three Single
	 * requests.
	 */
	public AppComponent dataComponent;
	/**
	 * Holds the three request observers so that clearing it in onDestroy disposes any request
	 * still running.
	 */
	public CompositeDisposable subscriptions;

	/**
	 * Compared with "1" in the delayed task; while it holds its default "0" the database is never
	 * dropped.
	 */
	public String updateFlag = "0";
	/**
	 * Parsed with Integer.parseInt and compared with the database's own version, so it must hold
	 * digits or parsing throws NumberFormatException.
	 */
	public String storedVersionCode = "0";
	/**
	 * Assigned only when the database is present; the delayed task touches it only after its
	 * downloaded-flag check passes.
	 */
	public DatabaseHelper database;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Set Full Screen
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_splash);

		// Records the user's consent with the ad SDK, then turns off the SDK's own splash ad and
		// automatic interstitials.
		StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), true);
		StartAppAd.disableSplash();
		StartAppAd.disableAutoInterstitial();

		RelativeLayout splashScreen = (RelativeLayout) findViewById(R.id.Splash_Screen);
		// The colour getters return strings that are parsed into colour resource ids; a
		// non-numeric string throws NumberFormatException here.
		splashScreen.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getBgColor())));

		// Set Splash Text properties
		TextView splashText = (TextView) findViewById(R.id.Splash_Text);
		splashText.setTextColor(getResources().getColor(Integer.parseInt(app.getTextColor())));
		splashText.setText(getString(R.string.app_name));

		// Set Sponsor Text Color
		TextView splashSponsor = (TextView) findViewById(R.id.Splash_Sponsor);
		splashSponsor.setTextColor(getResources().getColor(Integer.parseInt(app.getTextColor())));

		// Set Developer Name properties
		TextView splashDeveloperName = (TextView) findViewById(R.id.Splash_DeveloperName);
		splashDeveloperName.setTextColor(getResources().getColor(Integer.parseInt(app.getTextColor())));

		// Set App Version properties
		TextView versionTxt = (TextView) findViewById(R.id.VersionTxt);
		versionTxt.setTextColor(getResources().getColor(Integer.parseInt(app.getTextColor())));

		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 1);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionTxt.setText("Version : " + info.versionName + ", Version Code : " + info.versionCode);

		// Splash Logo Zooming Animation
		ImageView logo = (ImageView)findViewById(R.id.logo);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
		logo.startAnimation(animation);
		// The progress bar appears only once the zoom ends, covering the rest of the wait until
		// the delayed task fires.
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});

		subscriptions = new CompositeDisposable();
		// Both the app's flag and the file on disk must agree; if the flag is set but the file is
		// gone, the else branch clears the flag.
		if( app.isDatabaseDownloaded() && getDatabasePath("database.db").exists() )
		{
			getApplicationContext();
			dataComponent = (AppComponent) ComponentHolder.getInstance().getAppComponent();
			database = DatabaseHelper.getInstance(this);
			database.openDatabase();

			// Load Developer Name from Database
			splashDeveloperName.setText(database.getDeveloperName());

			// Each request runs on the io scheduler and delivers on the main thread, so its
			// observer may update views; the three run side by side with no fixed order.
			Single pages = new SingleObserveOn<>(dataComponent.getAppConfig(requestParam)
				.subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread());
			AppConfigObserver pagesObserver = new AppConfigObserver(this);
			pages.subscribeWith(pagesObserver);
			subscriptions.add(pagesObserver);

			Single categories = new SingleObserveOn<>(dataComponent.getAppInfo(requestParam)
				.subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread());
			CategoriesObserver categoriesObserver = new CategoriesObserver(this);
			categories.subscribeWith(categoriesObserver);
			subscriptions.add(categoriesObserver);

			Single favorites = new SingleObserveOn<>(dataComponent.getAdUnits(requestParam)
				.subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread());
			AdUnitsObserver favoritesObserver = new AdUnitsObserver(this);
			favorites.subscribeWith(favoritesObserver);
			subscriptions.add(favoritesObserver);
		}
		else
		{
			// Clearing the flag keeps later checks, such as the delayed task here and
			// SubCategoryActivity's load gate, from treating a missing file as a usable database.
			app.setDatabaseDownloaded(false);
			// Set Default Developer Name
			splashDeveloperName.setText("Example Studio");
		}

		// Drop an outdated database, then open the main screen
		Handler handler = new Handler();
		// The 3000 ms delay is fixed and does not wait for the requests; any still pending are
		// disposed when finish leads to onDestroy.
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				// The && short-circuits, so when the flag is off the database field, null on the
				// no-database path, is never read. Example: storedVersionCode "3", database
				// version "2", updateFlag "1" gives 3 > 2 and the database is dropped.
				if( app.isDatabaseDownloaded() && Integer.parseInt(storedVersionCode) > Integer.parseInt(database.getDatabaseVersion()) && updateFlag.equals("1") )
				{
					// The database is closed, then the file is deleted, then the flag is turned
					// off, so MainActivity starts without the database.
					database.clearDatabase();
					deleteDatabase("database.db");
					app.setDatabaseDownloaded(false);

					// Both branches open MainActivity and finish, so Back does not return to the
					// splash.
					startActivity(new Intent(SplashActivity.this, MainActivity.class));
					finish();
				}
				else
				{
					startActivity(new Intent(SplashActivity.this, MainActivity.class));
					finish();
				}
			}
		}, 3000);
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		// clear disposes every observer but leaves the container usable.
		subscriptions.clear();
	}
}
