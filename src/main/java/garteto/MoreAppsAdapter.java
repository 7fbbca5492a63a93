/*
 * Builds rows in code without a layout file: the view holder lays an icon beside three stacked
 * text lines, and onBindViewHolder fills them from the item at that position. Colours and sizes
 * are read from the application object on each bind, so rows take up changed settings when they
 * are rebound.
 */
package garteto;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MyApplication;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The publisher's other apps, one row each with icon, name, description and rating in the text
 * colour and font size of the settings (the second and third lines 4 sp smaller); a tap opens
 * the app's store page.
 */
public final class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.ViewHolder> {
    public final Context context;
    public final ArrayList<MoreAppItem> items;

    public MoreAppsAdapter(Context context, ArrayList<MoreAppItem> items, MoreAppClickListener listener) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MoreAppItem item = items.get(position);
        // Text that is not valid Base64 throws here; bytes that are not an image make
        // decodeByteArray return null, which leaves the icon blank.
        byte[] icon = Base64.decode(item.getIconBase64(), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
        holder.icon.setImageBitmap(bitmap);
        holder.name.setText(item.getName());
        holder.description.setText(item.getDescription());
        holder.rating.setText("Rating : " + item.getRating());
        // The cast needs the application class to be MyApplication, which holds the colour and
        // font-size settings.
        MyApplication app = (MyApplication) context.getApplicationContext();
        StringUtils.applyTextColor(app, context.getResources(), holder.name);
        StringUtils.applyTextColor(app, context.getResources(), holder.description);
        StringUtils.applyTextColor(app, context.getResources(), holder.rating);
        holder.name.setTextSize(app.getFontSize());
        // The secondary lines are 4 sp under the name: with a font size of 18, the name is 18 sp
        // and the description and rating are 14 sp.
        holder.description.setTextSize(app.getFontSize() - 4);
        holder.rating.setTextSize(app.getFontSize() - 4);
        // A new listener is set on each bind so that a recycled holder opens the store page of the
        // item it shows now, not of its earlier item.
        holder.itemView.setOnClickListener(view -> {
            try {
                // The market scheme opens the store app's page for the package; with no app to
                // handle it, startActivity throws ActivityNotFoundException.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + item.getPackageName())));
            } catch (ActivityNotFoundException e) {
                // Fallback: the same package's store page on the web, opened by a browser.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + item.getPackageName())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * What the more-apps screen passes for a row; the adapter opens the store page itself.
     */
    public interface MoreAppClickListener {
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView description;
        public final TextView rating;

        public ViewHolder(LinearLayout row) {
            super(row);
            Context context = row.getContext();
            row.setPadding(16, 16, 16, 16);
            icon = new ImageView(context);
            // These sizes are in pixels, not dp; the row's default horizontal orientation puts the
            // icon to the left of the texts.
            row.addView(icon, new LinearLayout.LayoutParams(144, 144));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(16, 0, 0, 0);
            name = new TextView(context);
            description = new TextView(context);
            rating = new TextView(context);
            texts.addView(name);
            texts.addView(description);
            texts.addView(rating);
            row.addView(texts);
        }
    }
}
