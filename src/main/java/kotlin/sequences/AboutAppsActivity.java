/*
 * Builds an About screen with rows for app name, version, developer, social page, email, terms,
 * rating, more apps and content. Tapping a row launches an external or in-app intent. Colors and
 * font sizes come from the base class's app settings. The social page id, the publisher name and
 * the more-apps choice are read from DatabaseHelper only when isDatabaseDownloaded() is true;
 * otherwise built-in fallbacks are used. The toolbar becomes the support action bar, and its up
 * arrow behaves like a back press.
 */
package kotlin.sequences;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.Toolbar;

import garteto.DatabaseHelper;
import garteto.StringUtils;

public class AboutAppsActivity extends BaseActivity
{
    public TextView buildVersionDescription;
    public TextView appNameDescription;
    public TextView developerDescription;
    public TextView termDescription;
    public TextView rateDescription;
    public TextView rateTitle;
    public TextView emailDescription;
    public TextView termTitle;
    public TextView emailTitle;
    public TextView facebookTitle;
    public TextView facebookDescription;
    public TextView developerTitle;
    public TextView buildVersionTitle;
    public TextView appNameTitle;
    public TextView moreTitle;
    public TextView moreDescription;
    public TextView contentTitle;
    public TextView contentDescription;
    /**
     * One fixed address serves as both the mailto target and the email row's visible text, so
     * changing it here updates both.
     */
    public final String supportEmail = "contact@apps.example";
    /**
     * Opened in onCreate. The social, more-apps and developer code reads the page id, more-apps
     * flag and publisher name from it.
     */
    public DatabaseHelper appInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or those lookups return
        // null.
        setContentView(da.ebook.hadith.R.layout.activity_about_apps);

        this.appInfo = DatabaseHelper.getInstance(this);
        // The database is opened before the listeners are attached and the developer row is
        // filled, so those reads find it open.
        this.appInfo.openDatabase();

        ((LinearLayout)findViewById(da.ebook.hadith.R.id.About_App)).setBackgroundColor(getResources().getColor(Integer.parseInt(this.app.getBgColor())));

        ((LinearLayout)findViewById(da.ebook.hadith.R.id.FB_Layout)).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public final void onClick(View view)
            {
                String facebookUrl;
                // With the database downloaded, the page id from getFacebookPageId() is appended
                // to the app-scheme prefix. Without it, a fixed built-in page path is used.
                if (AboutAppsActivity.this.app.isDatabaseDownloaded())
                    facebookUrl = "fb://" + AboutAppsActivity.this.appInfo.getFacebookPageId();
                else {
                    facebookUrl = "fb://" + "page/100000000000000" ;
                }
                try
                {
                    // Opening an app-scheme URI throws if no installed app handles it. The catch
                    // below turns any such exception into a short toast instead of a crash.
                    Intent facebookIntent = new Intent("android.intent.action.VIEW", Uri.parse(facebookUrl));
                    AboutAppsActivity.this.startActivity(facebookIntent);
                } catch (Exception e) {
                    // The toast uses the app object from the base class as its context rather than
                    // the activity.
                    Toast.makeText(AboutAppsActivity.this.app, "Facebook App not Found.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ((LinearLayout)findViewById(da.ebook.hadith.R.id.Email_Layout)).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public final void onClick(View view) {
                // SENDTO with a mailto URI limits handlers to email apps; Uri.fromParts puts the
                // address in the scheme-specific part.
                Intent emailintent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", AboutAppsActivity.this.supportEmail , null));
                // Subject and body are prefilled as empty strings.
                emailintent.putExtra("android.intent.extra.SUBJECT", "");
                emailintent.putExtra("android.intent.extra.TEXT", "");
                // Wrapping the intent in a chooser lets the user pick an email app each time
                // instead of using a saved default.
                AboutAppsActivity.this.startActivity(Intent.createChooser(emailintent, "Send email..."));
            }
        });
        ((LinearLayout)findViewById(da.ebook.hadith.R.id.Term_Layout)).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public final void onClick(View view) {
                // Opens the fixed policy page with a plain VIEW intent, which a browser handles.
                Intent termintent = new Intent("android.intent.action.VIEW", Uri.parse("http://privacy.example/privacy_policy.html"));
                AboutAppsActivity.this.startActivity(termintent);
            }
        });
        ((LinearLayout)findViewById(da.ebook.hadith.R.id.Rate_Layout)).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public final void onClick(View view) {
                Context context = AboutAppsActivity.this;
                // The listing URI is built from getPackageName(), so the row always points at
                // whichever package is running this code. For example, package x.y yields a
                // details query with id=x.y.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
                context.startActivity(new Intent("android.intent.action.VIEW", uri));
            }
        });
        ((LinearLayout)findViewById(da.ebook.hadith.R.id.More_Layout)).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public final void onClick(View view) {
                // There are three outcomes. isDatabaseDownloaded() false shows the DatabaseDownload
                // toast. getMoreAppsFlag() equal to "0" opens MoreApplicationActivity. Otherwise the
                // store searches by the publisher name from getPublisherName().
                if (AboutAppsActivity.this.app.isDatabaseDownloaded()) {
                    // Any flag value other than exactly "0", including an empty string, takes the
                    // store-search branch.
                    if (!AboutAppsActivity.this.appInfo.getMoreAppsFlag().equals("0")) {
                        try {
                            // The store app is tried first with a publisher search. If it is not
                            // installed, startActivity throws ActivityNotFoundException and the
                            // web search below runs instead.
                            AboutAppsActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:" + AboutAppsActivity.this.appInfo.getPublisherName())));
                        } catch(ActivityNotFoundException exception) {
                            // no store app installed, fall back to the web store
                            AboutAppsActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/search?q=" + AboutAppsActivity.this.appInfo.getPublisherName())));
                        }
                    } else {
                        // An explicit intent opens the in-app list of other applications.
                        AboutAppsActivity.this.startActivity(new Intent(AboutAppsActivity.this, MoreApplicationActivity.class));
                    }
                } else {
                    // Nothing from the database is usable yet, so the user only sees the
                    // DatabaseDownload string.
                    Toast.makeText(AboutAppsActivity.this.app, AboutAppsActivity.this.getString(da.ebook.hadith.R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Every row follows this pattern: StringUtils.applyTextColor runs on each text view, the
        // title gets size getFontSize() and the description two less. For example, a font size of
        // 18 gives 18 sp and 16 sp.
        this.appNameTitle = (TextView)findViewById(da.ebook.hadith.R.id.AppName_Title);
        StringUtils.applyTextColor(this.app, getResources(), this.appNameTitle);
        this.appNameTitle.setTextSize(this.app.getFontSize());
        this.appNameDescription = (TextView)findViewById(da.ebook.hadith.R.id.AppName_Description);
        StringUtils.applyTextColor(this.app, getResources(), this.appNameDescription);
        // Only the email, version, developer and content descriptions get text in code. The other
        // descriptions show whatever text the layout already holds.
        this.appNameDescription.setTextSize(this.app.getFontSize() - 2);

        // Divider colors come from getTextColor() and follow the same digits-only rule as
        // getBgColor().
        findViewById(da.ebook.hadith.R.id.divider1).setBackgroundColor(getResources().getColor(Integer.parseInt(this.app.getTextColor())));

        this.buildVersionTitle = (TextView)findViewById(da.ebook.hadith.R.id.BuildVersion_Title);
        StringUtils.applyTextColor(this.app, getResources(), this.buildVersionTitle);
        this.buildVersionTitle.setTextSize(this.app.getFontSize());
        this.buildVersionDescription = (TextView)findViewById(da.ebook.hadith.R.id.BuildVersion_Description);
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Reads this package's own info to get the version name and code shown in the version
            // row.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 1);
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }
        String version = packageInfo.versionName;
        int code = packageInfo.versionCode;
        // For example, versionName 1.2 and versionCode 5 display as "Version : 1.2, Version Code :
        // 5".
        this.buildVersionDescription.setText("Version : " + version + ", Version Code : " + code);
        StringUtils.applyTextColor(this.app, getResources(), this.buildVersionDescription);
        this.buildVersionDescription.setTextSize(this.app.getFontSize() - 2);

        // Integer.parseInt turns the stored color string into a resource id for getColor. A
        // non-numeric string throws NumberFormatException and aborts onCreate.
        findViewById(da.ebook.hadith.R.id.divider2).setBackgroundColor(getResources().getColor(Integer.parseInt(this.app.getTextColor())));

        this.developerTitle = (TextView)findViewById(da.ebook.hadith.R.id.Developer_Title);
        StringUtils.applyTextColor(this.app, getResources(), this.developerTitle);
        this.developerTitle.setTextSize(this.app.getFontSize());
        this.developerDescription = (TextView)findViewById(da.ebook.hadith.R.id.Developer_Description);
        StringUtils.applyTextColor(this.app, getResources(), this.developerDescription);

        // This is the same getPublisherName() value that the More row uses as the store
        // publisher.
        if (this.app.isDatabaseDownloaded())
            this.developerDescription.setText(this.appInfo.getPublisherName());
        else {
            // A fixed fallback name is shown until the database is downloaded.
            this.developerDescription.setText("Sample Studio");
        }
        this.developerDescription.setTextSize(this.app.getFontSize() - 2);

        findViewById(da.ebook.hadith.R.id.divider8).setBackgroundColor(getResources().getColor(Integer.parseInt(this.app.getTextColor())));

        this.facebookTitle = (TextView)findViewById(da.ebook.hadith.R.id.FB_Title);
        StringUtils.applyTextColor(this.app, getResources(), this.facebookTitle);
        this.facebookTitle.setTextSize(this.app.getFontSize());
        this.facebookDescription = (TextView)findViewById(da.ebook.hadith.R.id.FB_Description);
        StringUtils.applyTextColor(this.app, getResources(), this.facebookDescription);
        this.facebookDescription.setTextSize(this.app.getFontSize() - 2);

        findViewById(da.ebook.hadith.R.id.divider9).setBackgroundColor(getResources().getColor(Integer.parseInt(this.app.getTextColor())));

        this.emailTitle = (TextView)findViewById(da.ebook.hadith.R.id.Email_Title);
        StringUtils.applyTextColor(this.app, getResources(), this.emailTitle);
        this.emailTitle.setTextSize(this.app.getFontSize());
        this.emailDescription = (TextView)findViewById(da.ebook.hadith.R.id.Email_Description);
        StringUtils.applyTextColor(this.app, getResources(), this.emailDescription);
        // The shown address is the same field the email listener uses, so both always agree.
        this.emailDescription.setText(this.supportEmail);
        this.emailDescription.setTextSize(this.app.getFontSize() - 2);

        findViewById(da.ebook.hadith.R.id.divider3).setBackgroundColor(getResources().getColor(Integer.parseInt(this.app.getTextColor())));

        this.termTitle = (TextView)findViewById(da.ebook.hadith.R.id.Term_Title);
        StringUtils.applyTextColor(this.app, getResources(), this.termTitle);
        this.termTitle.setTextSize(this.app.getFontSize());
        this.termDescription = (TextView)findViewById(da.ebook.hadith.R.id.Term_Description);
        StringUtils.applyTextColor(this.app, getResources(), this.termDescription);
        this.termDescription.setTextSize(this.app.getFontSize() - 2);

        findViewById(da.ebook.hadith.R.id.divider4).setBackgroundColor(getResources().getColor(Integer.parseInt(this.app.getTextColor())));

        this.rateTitle = (TextView)findViewById(da.ebook.hadith.R.id.Rate_Title);
        StringUtils.applyTextColor(this.app, getResources(), this.rateTitle);
        this.rateTitle.setTextSize(this.app.getFontSize());
        this.rateDescription = (TextView)findViewById(da.ebook.hadith.R.id.Rate_Description);
        StringUtils.applyTextColor(this.app, getResources(), this.rateDescription);
        this.rateDescription.setTextSize(this.app.getFontSize() - 2);

        findViewById(da.ebook.hadith.R.id.divider5).setBackgroundColor(getResources().getColor(Integer.parseInt(this.app.getTextColor())));

        this.moreTitle = (TextView)findViewById(da.ebook.hadith.R.id.More_Title);
        StringUtils.applyTextColor(this.app, getResources(), this.moreTitle);
        this.moreTitle.setTextSize(this.app.getFontSize());
        this.moreDescription = (TextView)findViewById(da.ebook.hadith.R.id.More_Description);
        StringUtils.applyTextColor(this.app, getResources(), this.moreDescription);
        this.moreDescription.setTextSize(this.app.getFontSize() - 2);

        findViewById(da.ebook.hadith.R.id.divider6).setBackgroundColor(getResources().getColor(Integer.parseInt(this.app.getTextColor())));

        this.contentTitle = (TextView)findViewById(da.ebook.hadith.R.id.Content_Title);
        StringUtils.applyTextColor(this.app, getResources(), this.contentTitle);
        this.contentTitle.setTextSize(this.app.getFontSize());
        this.contentDescription = (TextView)findViewById(da.ebook.hadith.R.id.Content_Description);
        // The content text comes from the Content string resource, so it follows the device's
        // resource configuration.
        this.contentDescription.setText(getString(da.ebook.hadith.R.string.Content));
        StringUtils.applyTextColor(this.app, getResources(), this.contentDescription);
        this.contentDescription.setTextSize(this.app.getFontSize() - 2);

        findViewById(da.ebook.hadith.R.id.divider7).setBackgroundColor(getResources().getColor(Integer.parseInt(this.app.getTextColor())));

        Toolbar mToolbar = (Toolbar)findViewById(da.ebook.hadith.R.id.toolbar);
        mToolbar.setTitle(getString(da.ebook.hadith.R.string.about_app));
        // After this call getSupportActionBar() returns the toolbar, which the null check below
        // relies on.
        setSupportActionBar(mToolbar);

        // The null check covers the case where no support action bar exists, so the up-arrow setup
        // is skipped instead of crashing.
        if (getSupportActionBar() != null) {
            // Showing the up arrow routes taps on it to onSupportNavigateUp.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Treats up navigation like a back press and returns true to report it handled.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Only delegates to the superclass, so back handling is whatever BaseActivity and its parents
     * do.
     */
    @Override
    public final void onBackPressed()
    {
        super.onBackPressed();
    }
}
