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

/**
 * About screen. Each row gets a title, a smaller description and a divider, and several rows open
 * an external app or page when tapped.
 */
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
     * Used both as the mailto target and as the shown email text, so one change updates both.
     */
    public final String supportEmail = "contact@apps.example";
    public DatabaseHelper appInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(da.ebook.hadith.R.layout.activity_about_apps);

        // appInfo is set here, before any click handler can run, because the Facebook, More and
        // developer rows read from it.
        this.appInfo = DatabaseHelper.D(this);
        this.appInfo.I();

        ((LinearLayout)findViewById(da.ebook.hadith.R.id.About_App)).setBackgroundColor(getResources().getColor(Integer.parseInt(this.v.a())));

        ((LinearLayout)findViewById(da.ebook.hadith.R.id.FB_Layout)).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public final void onClick(View view)
            {
                String facebookUrl;
                if (AboutAppsActivity.this.v.g())
                    facebookUrl = "fb://" + AboutAppsActivity.this.appInfo.c();
                else {
                    facebookUrl = "fb://" + "page/100000000000000" ;
                }
                try
                {
                    Intent facebookIntent = new Intent("android.intent.action.VIEW", Uri.parse(facebookUrl));
                    AboutAppsActivity.this.startActivity(facebookIntent);
                } catch (Exception e) {
                    Toast.makeText(AboutAppsActivity.this.v, "Facebook App not Found.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ((LinearLayout)findViewById(da.ebook.hadith.R.id.Email_Layout)).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public final void onClick(View view) {
                // Subject and body start empty, and the chooser lets the user pick the mail app.
                Intent emailintent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", AboutAppsActivity.this.supportEmail , null));
                emailintent.putExtra("android.intent.extra.SUBJECT", "");
                emailintent.putExtra("android.intent.extra.TEXT", "");
                AboutAppsActivity.this.startActivity(Intent.createChooser(emailintent, "Send email..."));
            }
        });
        ((LinearLayout)findViewById(da.ebook.hadith.R.id.Term_Layout)).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public final void onClick(View view) {
                Intent termintent = new Intent("android.intent.action.VIEW", Uri.parse("http://privacy.example/privacy_policy.html"));
                AboutAppsActivity.this.startActivity(termintent);
            }
        });
        ((LinearLayout)findViewById(da.ebook.hadith.R.id.Rate_Layout)).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public final void onClick(View view) {
                Context context = AboutAppsActivity.this;
                // Built from this app's package name; e.g. package "com.example.app" ends the
                // address with "id=com.example.app".
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
                context.startActivity(new Intent("android.intent.action.VIEW", uri));
            }
        });
        ((LinearLayout)findViewById(da.ebook.hadith.R.id.More_Layout)).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public final void onClick(View view) {
                // There are three outcomes. v.g() false shows the DatabaseDownload toast.
                // appInfo.f() equal to "0" opens MoreApplicationActivity. Otherwise the store
                // searches by the publisher name from appInfo.e().
                if (AboutAppsActivity.this.v.g()) {
                    if (!AboutAppsActivity.this.appInfo.f().equals("0")) {
                        try {
                            AboutAppsActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:" + AboutAppsActivity.this.appInfo.e())));
                        } catch(ActivityNotFoundException exception) {
                            // no store app installed, fall back to the web store
                            AboutAppsActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/search?q=" + AboutAppsActivity.this.appInfo.e())));
                        }
                    } else {
                        AboutAppsActivity.this.startActivity(new Intent(AboutAppsActivity.this, MoreApplicationActivity.class));
                    }
                } else {
                    Toast.makeText(AboutAppsActivity.this.v, AboutAppsActivity.this.getString(da.ebook.hadith.R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Every row follows this pattern: StringUtils.b runs on each text view, the title gets
        // size v.c() and the description two less. For example, v.c() of 18 gives 18 sp and 16 sp.
        this.appNameTitle = (TextView)findViewById(da.ebook.hadith.R.id.AppName_Title);
        StringUtils.b(this.v, getResources(), this.appNameTitle);
        this.appNameTitle.setTextSize(this.v.c());
        this.appNameDescription = (TextView)findViewById(da.ebook.hadith.R.id.AppName_Description);
        StringUtils.b(this.v, getResources(), this.appNameDescription);
        this.appNameDescription.setTextSize(this.v.c() - 2);

        // Divider colors come from v.e() and follow the same digits-only rule as v.a().
        findViewById(da.ebook.hadith.R.id.divider1).setBackgroundColor(getResources().getColor(Integer.parseInt(this.v.e())));

        this.buildVersionTitle = (TextView)findViewById(da.ebook.hadith.R.id.BuildVersion_Title);
        StringUtils.b(this.v, getResources(), this.buildVersionTitle);
        this.buildVersionTitle.setTextSize(this.v.c());
        this.buildVersionDescription = (TextView)findViewById(da.ebook.hadith.R.id.BuildVersion_Description);
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Only versionName and versionCode are read from the result.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 1);
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }
        String version = packageInfo.versionName;
        int code = packageInfo.versionCode;
        // Shows text such as "Version : 1.2, Version Code : 7".
        this.buildVersionDescription.setText("Version : " + version + ", Version Code : " + code);
        StringUtils.b(this.v, getResources(), this.buildVersionDescription);
        this.buildVersionDescription.setTextSize(this.v.c() - 2);

        findViewById(da.ebook.hadith.R.id.divider2).setBackgroundColor(getResources().getColor(Integer.parseInt(this.v.e())));

        this.developerTitle = (TextView)findViewById(da.ebook.hadith.R.id.Developer_Title);
        StringUtils.b(this.v, getResources(), this.developerTitle);
        this.developerTitle.setTextSize(this.v.c());
        this.developerDescription = (TextView)findViewById(da.ebook.hadith.R.id.Developer_Description);
        StringUtils.b(this.v, getResources(), this.developerDescription);

        // This is the same appInfo.e() value that the More row uses as the store publisher.
        if (this.v.g())
            this.developerDescription.setText(this.appInfo.e());
        else {
            this.developerDescription.setText("Sample Studio");
        }
        this.developerDescription.setTextSize(this.v.c() - 2);

        findViewById(da.ebook.hadith.R.id.divider8).setBackgroundColor(getResources().getColor(Integer.parseInt(this.v.e())));

        this.facebookTitle = (TextView)findViewById(da.ebook.hadith.R.id.FB_Title);
        StringUtils.b(this.v, getResources(), this.facebookTitle);
        this.facebookTitle.setTextSize(this.v.c());
        this.facebookDescription = (TextView)findViewById(da.ebook.hadith.R.id.FB_Description);
        StringUtils.b(this.v, getResources(), this.facebookDescription);
        this.facebookDescription.setTextSize(this.v.c() - 2);

        findViewById(da.ebook.hadith.R.id.divider9).setBackgroundColor(getResources().getColor(Integer.parseInt(this.v.e())));

        this.emailTitle = (TextView)findViewById(da.ebook.hadith.R.id.Email_Title);
        StringUtils.b(this.v, getResources(), this.emailTitle);
        this.emailTitle.setTextSize(this.v.c());
        this.emailDescription = (TextView)findViewById(da.ebook.hadith.R.id.Email_Description);
        StringUtils.b(this.v, getResources(), this.emailDescription);
        this.emailDescription.setText(this.supportEmail);
        this.emailDescription.setTextSize(this.v.c() - 2);

        findViewById(da.ebook.hadith.R.id.divider3).setBackgroundColor(getResources().getColor(Integer.parseInt(this.v.e())));

        this.termTitle = (TextView)findViewById(da.ebook.hadith.R.id.Term_Title);
        StringUtils.b(this.v, getResources(), this.termTitle);
        this.termTitle.setTextSize(this.v.c());
        this.termDescription = (TextView)findViewById(da.ebook.hadith.R.id.Term_Description);
        StringUtils.b(this.v, getResources(), this.termDescription);
        this.termDescription.setTextSize(this.v.c() - 2);

        findViewById(da.ebook.hadith.R.id.divider4).setBackgroundColor(getResources().getColor(Integer.parseInt(this.v.e())));

        this.rateTitle = (TextView)findViewById(da.ebook.hadith.R.id.Rate_Title);
        StringUtils.b(this.v, getResources(), this.rateTitle);
        this.rateTitle.setTextSize(this.v.c());
        this.rateDescription = (TextView)findViewById(da.ebook.hadith.R.id.Rate_Description);
        StringUtils.b(this.v, getResources(), this.rateDescription);
        this.rateDescription.setTextSize(this.v.c() - 2);

        findViewById(da.ebook.hadith.R.id.divider5).setBackgroundColor(getResources().getColor(Integer.parseInt(this.v.e())));

        this.moreTitle = (TextView)findViewById(da.ebook.hadith.R.id.More_Title);
        StringUtils.b(this.v, getResources(), this.moreTitle);
        this.moreTitle.setTextSize(this.v.c());
        this.moreDescription = (TextView)findViewById(da.ebook.hadith.R.id.More_Description);
        StringUtils.b(this.v, getResources(), this.moreDescription);
        this.moreDescription.setTextSize(this.v.c() - 2);

        findViewById(da.ebook.hadith.R.id.divider6).setBackgroundColor(getResources().getColor(Integer.parseInt(this.v.e())));

        this.contentTitle = (TextView)findViewById(da.ebook.hadith.R.id.Content_Title);
        StringUtils.b(this.v, getResources(), this.contentTitle);
        this.contentTitle.setTextSize(this.v.c());
        this.contentDescription = (TextView)findViewById(da.ebook.hadith.R.id.Content_Description);
        this.contentDescription.setText(getString(da.ebook.hadith.R.string.Content));
        StringUtils.b(this.v, getResources(), this.contentDescription);
        this.contentDescription.setTextSize(this.v.c() - 2);

        findViewById(da.ebook.hadith.R.id.divider7).setBackgroundColor(getResources().getColor(Integer.parseInt(this.v.e())));

        Toolbar mToolbar = (Toolbar)findViewById(da.ebook.hadith.R.id.toolbar);
        mToolbar.setTitle(getString(da.ebook.hadith.R.string.about_app));
        A(mToolbar);

        if (y() != null) {
            y().m(true);
            y().n();
        }
    }

    /**
     * Treats z() like a back press and returns true to report it handled.
     */
    @Override
    public final boolean z() {
        onBackPressed();
        return true;
    }

    @Override
    public final void onBackPressed()
    {
        super.onBackPressed();
    }
}
