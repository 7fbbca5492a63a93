/*
 * Displays and edits the app's display settings, reading current values from the application
 * object app, which is inherited from the base activity, and writing changes back to it. onCreate
 * binds the views and makes this activity the click listener for the buttons. It then fills the
 * color swatches, seek bars and view-type radio from app, and only after that attaches the change
 * listeners, so the initial values set here fire none of them. Each seek bar maps progress 0 to 20
 * onto sizes 10 to 30 and saves when the finger lifts. The reset button runs ResetSettingsTask,
 * which restores defaults in the background and then refreshes the widgets on the main thread.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.annotation.MyApplication;
import androidx.appcompat.widget.Toolbar;

import da.ebook.hadith.R;
import garteto.ColorPickerDialog;
import garteto.CancelListener;
import garteto.BgColorListener;
import garteto.ClearDataListener;
import garteto.DatabaseHelper;
import garteto.TextColorListener;
import garteto.ThemeListener;
import garteto.ThemePickerDialog;

/**
 * Activity for managing application settings such as theme, background color,
 * text color, and view type.
 */
public class SettingActivity extends BaseActivity {
    /**
     * Color swatch buttons; the update methods replace each button's background with an oval drawn
     * in the color it stands for.
     */
    public Button themeButton;
    public Button bgColorButton;
    public Button textColorButton;

    /**
     * The checked button mirrors app.getItemViewType(): exactly LIST checks listRadio, and any
     * other value checks gridRadio.
     */
    public RadioGroup viewTypeGroup;
    public RadioButton listRadio;
    public RadioButton gridRadio;

    /**
     * Both bars have a max of 20 and hold the size minus 10, so a size of 16 is progress 6 and the
     * range runs from 10 to 30.
     */
    public SeekBar fontSizeSeekBar;
    public SeekBar contentSizeSeekBar;
    /**
     * Detached views inflated from the thumb layout, one per bar, so each bar has its own
     * template; createThumbDrawable writes the number into the view and renders it to a bitmap
     * each time the value changes.
     */
    public View fontThumbView;
    public View contentThumbView;
    /**
     * Labels next to each bar that repeat the current size, set from the same value as the thumb.
     */
    public TextView fontSizeText;
    public TextView contentSizeText;

    public DatabaseHelper dbHelper;

    @Override
    @SuppressLint("SetTextI18n")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbarText = findViewById(R.id.toolbar);
        toolbarText.setTitle(getString(R.string.setting));
        setSupportActionBar(toolbarText);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The helper is opened before getSavedValue is read on the next lines.
        dbHelper = DatabaseHelper.getInstance(this);
        dbHelper.openDatabase();
        // The saved value is parsed only when it is non-empty, because Integer.parseInt throws
        // NumberFormatException on empty text.
        if (dbHelper.getSavedValue().length() > 0) {
            int ThemePosition = Integer.parseInt(dbHelper.getSavedValue().toString());
        }

        themeButton = findViewById(R.id.selectTheme);
        // This activity handles clicks for the three swatches, clear-data and reset; onClick
        // dispatches on the view id.
        themeButton.setOnClickListener(this);
        bgColorButton = findViewById(R.id.selectBgColor);
        bgColorButton.setOnClickListener(this);
        textColorButton = findViewById(R.id.selectTextColor);
        textColorButton.setOnClickListener(this);
        Button clearCacheButton = findViewById(R.id.ClearCaches);
        clearCacheButton.setOnClickListener(this);

        viewTypeGroup = findViewById(R.id.mainViewType);
        listRadio = findViewById(R.id.typeList);
        gridRadio = findViewById(R.id.typeGrid);

        // The fixed 10 and 30 labels match the offset of 10 plus the seek bar max of 20.
        TextView fontMinText = findViewById(R.id.fontMin);
        fontMinText.setText("10");
        TextView fontMaxText = findViewById(R.id.fontMax);
        fontMaxText.setText("30");
        TextView contentMinText = findViewById(R.id.contentFontMin);
        contentMinText.setText("10");
        TextView contentMaxText = findViewById(R.id.contentFontMax);
        contentMaxText.setText("30");

        Button resetButton = findViewById(R.id.resetSetting);
        resetButton.setOnClickListener(this);

        fontSizeSeekBar = findViewById(R.id.seekFontSize);
        fontSizeSeekBar.setMax(20);
        // Inflated with no parent, since these views are never placed in a layout and are only
        // drawn to bitmaps for the thumbs.
        fontThumbView = LayoutInflater.from(this).inflate(R.layout.layout_seekbar_thumb, null, false);
        contentSizeSeekBar = findViewById(R.id.seekContentSize);
        contentSizeSeekBar.setMax(20);
        contentThumbView = LayoutInflater.from(this).inflate(R.layout.layout_seekbar_thumb, null, false);

        fontSizeText = findViewById(R.id.tvFontSize);
        contentSizeText = findViewById(R.id.contentFontSize);

        // The update methods read the button fields, so they must run after the buttons are found
        // above.
        updateThemeIcon();
        updateBgColorIcon();
        updateTextColorIcon();

        // Stored sizes become progress by subtracting 10; the thumb is set explicitly here because
        // the change listener is not attached yet.
        fontSizeSeekBar.setProgress(app.getFontSize() - 10);
        fontSizeSeekBar.setThumb(createThumbDrawable(fontThumbView, app.getFontSize()));
        fontSizeText.setText("" + app.getFontSize());
        contentSizeSeekBar.setProgress(app.getContentFontSize() - 10);
        contentSizeSeekBar.setThumb(createThumbDrawable(contentThumbView, app.getContentFontSize()));
        contentSizeText.setText("" + app.getContentFontSize());

        if (app.getItemViewType().equals("LIST")) {
            listRadio.setChecked(true);
        } else {
            gridRadio.setChecked(true);
        }

        // --- SeekBar Change Listeners ---
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for setProgress calls from code, such as the reset
                // refresh, so the thumb and label follow both; progress 6 draws 16.
                seekBar.setThumb(createThumbDrawable(fontThumbView, progress + 10));
                fontSizeText.setText("" + (progress + 10));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves only on release, not on every step; the chained assignment gives
                // app.fontSize and the FONT_SIZE preference the same value, so progress 20 stores
                // 30.
                int fontSize = app.fontSize = seekBar.getProgress() + 10;
                SharedPreferences.Editor editor = app.prefs.edit();
                editor.putInt("FONT_SIZE", fontSize);
                editor.apply();
            }
        });

        contentSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBar.setThumb(createThumbDrawable(contentThumbView, progress + 10));
                contentSizeText.setText("" + (progress + 10));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same save-on-release rule as the font bar, written under the CONTENT_FONT_SIZE
                // key.
                int contentFontSize = app.contentFontSize = seekBar.getProgress() + 10;
                SharedPreferences.Editor editor = app.prefs.edit();
                editor.putInt("CONTENT_FONT_SIZE", contentFontSize);
                editor.apply();
            }
        });

        // --- RadioGroup Change Listener ---
        viewTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup viewTypeGroup, int i) {
                // Only the list button yields LIST, along with a toast; any other checked id saves
                // GRID.
                if (i == R.id.typeList) {
                    Toast.makeText(app, "List", Toast.LENGTH_SHORT).show();
                    app.setItemViewType("LIST");
                } else {
                    app.setItemViewType("GRID");
                }
            }
        });
    }

    /**
     * Creates a drawable for the SeekBar thumb based on the given view and progress value.
     *
     * @param thumb    The thumb view.
     * @param progress The progress value.
     * @return The drawable for the thumb.
     */
    @SuppressLint("SetTextI18n")
    public static BitmapDrawable createThumbDrawable(View thumb, int progress) {
        // The same template view is reused on every call, and the number is written into its
        // tvProgress child before measuring, so the bitmap size follows the width of the text.
        TextView tv_progress = thumb.findViewById(R.id.tvProgress);
        tv_progress.setText(progress + "");
        // A spec of 0 means UNSPECIFIED in both directions, so the view takes its own preferred
        // size; layout must follow before draw so the children have positions. A measured width or
        // height of zero would make Bitmap.createBitmap throw IllegalArgumentException.
        thumb.measure(0, 0);
        Bitmap bitmap =
                Bitmap.createBitmap(thumb.getMeasuredWidth(),
                        thumb.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        thumb.layout(0, 0, thumb.getMeasuredWidth(), thumb.getMeasuredHeight());
        thumb.draw(canvas);

        // The bitmap is wrapped with the view's resources so the drawable uses that display
        // density.
        BitmapDrawable bd = new BitmapDrawable(thumb.getResources(), bitmap);
        return bd;
    }

    /**
     * The fill color comes from app.getBgColor(), a decimal string holding a color resource id, in
     * the same form ResetSettingsTask writes with String.valueOf(R.color...); a non-numeric string
     * makes parseInt throw NumberFormatException.
     */
    public final void updateBgColorIcon() {
        ShapeDrawable mShapeDrawable = new ShapeDrawable(new OvalShape());
        mShapeDrawable.setBounds(50, 50, 50, 50);
        mShapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        mShapeDrawable.getPaint().setColor(getResources().getColor(Integer.parseInt(app.getBgColor())));

        bgColorButton.setBackground(mShapeDrawable);
    }

    /**
     * Builds the same oval swatch, colored from app.getTextColor().
     */
    public final void updateTextColorIcon() {
        ShapeDrawable mShapeDrawable = new ShapeDrawable(new OvalShape());
        mShapeDrawable.setBounds(50, 50, 50, 50);
        mShapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        mShapeDrawable.getPaint().setStrokeWidth(1F);
        mShapeDrawable.getPaint().setColor(getResources().getColor(Integer.parseInt(app.getTextColor())));
        textColorButton.setBackground(mShapeDrawable);
    }

    /**
     * The swatch color comes from app.getPrimaryColor(); the deprecated Resources.getColor(int)
     * takes no theme, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public final void updateThemeIcon() {
        ShapeDrawable mShapeDrawable = new ShapeDrawable(new OvalShape());
        mShapeDrawable.setBounds(50, 50, 50, 50);
        mShapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        mShapeDrawable.getPaint().setColor(getResources().getColor(Integer.parseInt(app.getPrimaryColor())));

        themeButton.setBackground(mShapeDrawable);
    }

    // --- AsyncTask for Resetting Settings ---
    @SuppressLint("StaticFieldLeak")
    public final class ResetSettingsTask extends AsyncTask<String, Void, Boolean> {
        @Override
        public final Boolean doInBackground(String[] param) {
            MyApplication application = app;
            application.getSharedPreferences("PREF", MODE_PRIVATE).edit().remove("APP_THEME").remove("THEME_PRIMARY_COLOR")
                    .remove("ITEM_VIEW_TYPE").remove("BG_COLOR").remove("TEXT_COLOR").remove("FONT_SIZE")
                    .remove("CONTENT_FONT_SIZE").apply();
            application.defaultTheme = String.valueOf(R.style.AppTheme_Green);
            application.defaultPrimaryColor = String.valueOf(R.color.colorPrimaryGreen);
            application.itemViewType = "LIST";
            application.defaultBgColor = String.valueOf(R.color.colorPrimaryIndigo);
            application.defaultTextColor = String.valueOf(R.color.white);
            application.fontSize = 16;
            application.contentFontSize = 16;
            return true;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public final void onPostExecute(Boolean result) {
            // Runs on the main thread after the background work. setProgress triggers each bar's
            // change listener, which redraws the thumb, and a reset size of 16 becomes progress 6.
            Toast.makeText(app, "Settings Reset Successful", Toast.LENGTH_SHORT).show();
            updateThemeIcon();
            updateBgColorIcon();
            updateTextColorIcon();

            fontSizeSeekBar.setProgress(app.getFontSize() - 10);
            fontSizeText.setText("" + app.getFontSize());
            contentSizeSeekBar.setProgress(app.getContentFontSize() - 10);
            contentSizeText.setText("" + app.getContentFontSize());

            // If this changes the checked button, the group's listener fires and writes the view
            // type again through app.setItemViewType.
            if (app.getItemViewType().equals("LIST")) {
                listRadio.setChecked(true);
            } else {
                gridRadio.setChecked(true);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Goes back by starting MainActivity with FLAG_ACTIVITY_CLEAR_TOP instead of calling
        // super; the flag removes the activities above an existing MainActivity in the task,
        // including this one.
        Intent xIntent = new Intent(this, MainActivity.class);
        xIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(xIntent);
        SettingActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Clearing data asks for confirmation first. The picker dialogs are not cancelable, so
        // back or an outside touch does not close them, and each choice goes through a listener
        // that is given this activity.
        switch (view.getId()) {
            case R.id.ClearCaches:
                new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("Clear Apps Data")
                        .setIcon(R.drawable.ic_launcher)
                        .setCancelable(true)
                        .setMessage(Html.fromHtml("Are you sure to delete Apps Data?"))
                        .setPositiveButton("Yes", new ClearDataListener(this))
                        .setNegativeButton("No", new CancelListener())
                        .show();
                break;
            case R.id.resetSetting:
                // The task ignores the empty string argument.
                new ResetSettingsTask().execute("");
                break;
            case R.id.selectTheme:
                ThemePickerDialog themePickerDialog = new ThemePickerDialog(this, new ThemeListener(this));
                themePickerDialog.setCancelable(false);
                themePickerDialog.show();
                break;
            case R.id.selectBgColor:
                ColorPickerDialog colorDialog = new ColorPickerDialog(this, new BgColorListener(this));
                colorDialog.setCancelable(false);
                colorDialog.show();
                break;
            case R.id.selectTextColor:
                ColorPickerDialog textDialog = new ColorPickerDialog(this, new TextColorListener(this));
                textDialog.setCancelable(false);
                textDialog.show();
                break;
            default:
                break;
        }
    }
}
