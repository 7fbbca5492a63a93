/*
 * Drives a RecyclerView list that mixes book entries with Google and Facebook native ads, choosing
 * the row kind from the runtime type of each entry in items. Book rows are styled from theme
 * values that the hosting activity's app field supplies as strings. A row tap either triggers an
 * interstitial on every Nth tap or opens the book or a reading-option dialog. The favorite button
 * toggles the state in the item, in dbHelper and in favoriteDatabase. The constructor types
 * context, callback and clickListener as FinalContentActivity, and the handlers cast them back to
 * reach its public fields.
 */
package garteto;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import da.ebook.hadith.R;

import java.util.ArrayList;

import kotlin.sequences.FinalContentActivity;
import kotlin.sequences.PdfViewerActivity;

/**
 * View type 0 is a book row, 1 is a Google NativeAd and 2 is a Facebook NativeAd. getItemViewType,
 * onCreateViewHolder and onBindViewHolder must all agree on these numbers.
 */
public final class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Declared as the empty ContentCallback, but the row click handler casts it to
     * FinalContentActivity for its tap counter, storage and interstitial.
     */
    public final ContentCallback callback;
    /**
     * The favorite handler casts this to FinalContentActivity; onItemClick is not called anywhere
     * in this adapter.
     */
    public final ItemClickListener clickListener;
    /**
     * onBindViewHolder casts this to FinalContentActivity on almost every line to read the font
     * size and the color resource ids.
     */
    public final Context context;
    /**
     * Kept as the caller's list, not a copy. Changes the caller makes are seen at the next bind,
     * and each change needs a notify call on the adapter.
     */
    public final ArrayList<Object> items;

    /**
     * Has no methods; its only use here is to be cast back to the activity.
     */
    public interface ContentCallback {
    }

    public interface ItemClickListener {
        void onItemClick(String item);
    }

    /**
     * Looks up the row's views once and installs both click listeners at creation. Recycling a
     * holder keeps its listeners, and the item they act on is fetched by adapter position at tap
     * time.
     */
    public final class ContentViewHolder extends RecyclerView.ViewHolder {
        public final TextView dataView;
        public final View dividerView;
        public final TextView statusView;
        public final TextView titleView;
        public final ImageView favoriteButton;
        public final TextView demoView;
        public final ImageView imageView;
        public final TextView headerView;
        public final TextView extraView;
        public final TextView descriptionView;

        /**
         * Gives the anonymous listeners below the enclosing adapter instance, so they read its
         * current items list.
         */
        final ContentAdapter outerAdapter() {
            return ContentAdapter.this;
        }

        public ContentViewHolder(View view) {
            super(view);
            headerView = (TextView) view.findViewById(R.id.finalHeader);
            imageView = (ImageView) view.findViewById(R.id.image);
            // The title id comes from the Unity ads library's R class, not the app's. The row
            // layout must contain a view with that id, or titleView is null and bind throws when
            // it sets the title.
            titleView = (TextView) view.findViewById(com.unity3d.ads.R.id.title);
            descriptionView = (TextView) view.findViewById(R.id.finalDescription);
            demoView = (TextView) view.findViewById(R.id.finalDemo);
            extraView = (TextView) view.findViewById(R.id.finalExtra);
            dataView = (TextView) view.findViewById(R.id.finalData);
            statusView = (TextView) view.findViewById(R.id.finalStatus);
            // The divider is a plain View; bind only sets its background color.
            dividerView = view.findViewById(R.id.divider);
            favoriteButton = (ImageView) view.findViewById(R.id.favorite);
            // Reads the item at getAdapterPosition() when the tap happens, not at bind time, so the row
            // that is tapped is the one that opens.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    ContentViewHolder holder = ContentViewHolder.this;
                    ContentAdapter adapter = holder.outerAdapter();
                    ContentCallback rowCallback = adapter.callback;
                    // While the adapter is updating, getAdapterPosition() can return NO_POSITION
                    // (-1), and get(-1) throws. The cast also assumes that the tapped row is a
                    // book row, which holds because only type 0 uses this holder.
                    ContentItem item = (ContentItem) adapter.items.get(holder.getAdapterPosition());
                    ContentAdapter sameAdapter = holder.outerAdapter();
                    ContentItem sameItem = (ContentItem) sameAdapter.items.get(holder.getAdapterPosition());
                    // Searches the position of the item with the same id; the index is not used afterwards.
                    int index = 0;
                    while (true) {
                        ArrayList<Object> list = sameAdapter.items;
                        // The instanceof test skips ad entries. If no id matches, index stops at
                        // list.size().
                        if (index >= list.size() || list.get(index) instanceof ContentItem && ((ContentItem) list.get(index)).id.equals(sameItem.id)) {
                            break;
                        }
                        index++;
                    }
                    // The tap counter, interval, storage and interstitial all live on the
                    // activity, so this handler keeps no state of its own.
                    FinalContentActivity activity = (FinalContentActivity) rowCallback;
                    // tapCount is incremented on every row tap and reset to 0 when it equals
                    // getAdInterval(); that tap calls showInterstitial() and opens nothing. With
                    // an interval of 3, taps 1 and 2 open items and tap 3 shows the interstitial.
                    if (++activity.tapCount == activity.dbHelper.getAdInterval()) {
                        activity.tapCount = 0;
                        activity.showInterstitial();
                    } else {
                        // Looks the book up by id in the activity's book storage.
                        Cursor cursor = activity.bookStorage.queryBook(item.id);
                        // When a stored row exists, columns 0, 1 and 4 of its first record fill
                        // BOOK_ID, BOOK_NAME and HAVE_READ, and the viewer opens with
                        // DOWNLOAD_STATUS set to Y.
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            activity.startActivity(new Intent(activity, PdfViewerActivity.class)
                                    .putExtra("DOWNLOAD_STATUS", "Y").putExtra("BOOK_ID", cursor.getString(0))
                                    .putExtra("BOOK_NAME", cursor.getString(1))
                                    .putExtra("HAVE_READ", cursor.getString(4)));
                        } else if (item.downloadLink.isEmpty()) {
                            // Reached only when no stored row exists and downloadLink is exactly
                            // empty. isEmpty() does not trim, so a link made only of spaces counts
                            // as present and opens the dialog.
                            Toast.makeText(activity, "Download link not found.", Toast.LENGTH_SHORT).show();
                        } else {
                            // Offers a download option, three read-online options and an OK button
                            // for a book that is not stored but has a link.
                            Dialog dialog = new Dialog(activity);
                            // FEATURE_NO_TITLE must be requested before setContentView, or
                            // Android throws.
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_reading_option);
                            View downloadView = (TextView) dialog.findViewById(R.id.tv_download_book);
                            View readOnlineView = (TextView) dialog.findViewById(R.id.tv_read_online);
                            View readOnlineView2 = (TextView) dialog.findViewById(R.id.tv_read_online2);
                            View readOnlineView3 = (TextView) dialog.findViewById(R.id.tv_read_online3);
                            View okButton = (Button) dialog.findViewById(R.id.buttonOk);
                            // Back presses and outside taps are ignored, so the dialog closes only
                            // through its own buttons; the OK button dismisses it, and each option
                            // listener receives it.
                            dialog.setCancelable(false);
                            dialog.show();
                            // getPrimaryColor returns a color resource id as a string. A
                            // non-numeric value throws NumberFormatException here, after the
                            // dialog is already showing.
                            dialog.findViewById(R.id.divider11)
                                    .setBackgroundColor(activity.getResources()
                                    .getColor(Integer.parseInt(activity.app.getPrimaryColor())));
                            dialog.findViewById(R.id.divider12)
                                    .setBackgroundColor(activity.getResources()
                                    .getColor(Integer.parseInt(activity.app.getPrimaryColor())));
                            dialog.findViewById(R.id.divider22)
                                    .setBackgroundColor(activity.getResources()
                                    .getColor(Integer.parseInt(activity.app.getPrimaryColor())));
                            dialog.findViewById(R.id.divider13)
                                    .setBackgroundColor(activity.getResources()
                                    .getColor(Integer.parseInt(activity.app.getPrimaryColor())));
                            // Each option listener gets the activity, the dialog and the tapped
                            // item, and none of them gets the cursor, so closing the cursor below
                            // does not affect them.
                            downloadView.setOnClickListener(new DownloadBookClickListener(activity, dialog, item));
                            readOnlineView.setOnClickListener(new ReadOnlineClickListener(activity, dialog, item));
                            readOnlineView2.setOnClickListener(new ReadOnline2ClickListener(activity, dialog, item));
                            readOnlineView3.setOnClickListener(new ReadOnline3ClickListener(activity, dialog, item));
                            okButton.setOnClickListener(new DialogDismissClickListener(dialog));
                        }
                        // This close runs after every non-interstitial outcome: the viewer
                        // opening, the toast, or the dialog.
                        cursor.close();
                    }
                }
            });
            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    ContentViewHolder holder = ContentViewHolder.this;
                    ContentAdapter adapter = holder.outerAdapter();
                    ItemClickListener listener = adapter.clickListener;
                    ContentItem item = (ContentItem) adapter.items.get(holder.getAdapterPosition());
                    FinalContentActivity activity = (FinalContentActivity) listener;
                    // The match against "1" is exact, with no trim. Any other value counts as not
                    // favorite, so a tap sets it to "1".
                    boolean isFavorite = item.favorite.equals("1");
                    String id = item.id;
                    if (isFavorite) {
                        // Unfavoriting writes "0" to dbHelper and removes the entry from
                        // favoriteDatabase before it clears the item's own field.
                        activity.dbHelper.updateFavorite("0", id);
                        activity.favoriteDatabase.removeFavorite(id);
                        item.favorite = "0";
                    } else {
                        activity.dbHelper.updateFavorite("1", id);
                        // The field is set before addFavorite, so the stored favorite receives an
                        // item that is already marked "1", along with the activity's mainTitle.
                        item.favorite = "1";
                        activity.favoriteDatabase.addFavorite(item, activity.mainTitle);
                    }
                    // Redraws bound rows through the activity's adapter; bind then picks the icon
                    // from the updated favorite field.
                    activity.adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * All three of context, callback and clickListener receive the activity. items is kept by
     * reference without any check on what it contains.
     */
    public ContentAdapter(FinalContentActivity context, ArrayList items, FinalContentActivity callback, FinalContentActivity clickListener) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.clickListener = clickListener;
    }

    /**
     * Google NativeAd gives 1 and Facebook NativeAd gives 2. Any other entry gives 0 and is later
     * cast to ContentItem, so a stray object type would throw in bind.
     */
    @Override
    public int getItemViewType(int position) {
        return this.items.get(position) instanceof NativeAd ? 1 : this.items.get(position) instanceof com.facebook.ads.NativeAd ? 2 : 0;
    }

    @Override
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each case reads items again at position, so the list must not change during a bind.
        switch (getItemViewType(position)) {
            case 0:
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                ImageView imageView = contentViewHolder.imageView;
                // Any exception while the image is resolved, such as a null databaseName, falls
                // back to the launcher icon instead of failing the bind.
                try {
                    // The image path is the item's trimmed databaseName resolved under the app's
                    // databases directory by getDatabasePath.
                    String databasePath = this.context.getDatabasePath(((ContentItem) this.items.get(position)).databaseName.trim()).getAbsolutePath();
                    String absolutePath = databasePath;
                    // The same name is resolved a second time for the exists() check. When the
                    // file is missing, the launcher icon is shown.
                    if (this.context.getDatabasePath(((ContentItem) this.items.get(position)).databaseName.trim()).exists()) {
                        imageView.setImageURI(Uri.parse(absolutePath));
                    } else {
                        imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_launcher));
                    }
                } catch (Exception e) {
                    imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_launcher));
                }
                // 8 is View.GONE and 0 is View.VISIBLE, so a blank header collapses the view and a
                // filled one shows it.
                if (((ContentItem) this.items.get(position)).header.trim().equals("")) {
                    contentViewHolder.headerView.setVisibility(8);
                } else {
                    contentViewHolder.headerView.setVisibility(0);
                    // The header is parsed as HTML, so markup in the stored text renders styled
                    // rather than literally.
                    contentViewHolder.headerView.setText(Html.fromHtml(((ContentItem) this.items.get(position)).header));
                    contentViewHolder.headerView.setTextColor(this.context.getResources().getColor(R.color.white));
                    contentViewHolder.headerView.setTextSize(((FinalContentActivity) this.context).app.getFontSize());
                    // Theme colors come from app as numeric resource-id strings. Integer.parseInt
                    // throws NumberFormatException on anything else, and nothing in bind catches
                    // it.
                    contentViewHolder.headerView.setBackgroundColor(this.context.getResources().getColor(Integer.parseInt(((FinalContentActivity) this.context).app.getPrimaryColor())));
                }
                // The title is always shown and uses the app font size; the secondary fields below
                // use that size minus 4, for example 18 becomes 14.
                contentViewHolder.titleView.setText(Html.fromHtml(((ContentItem) this.items.get(position)).title));
                StringUtils.applyTextColor(((FinalContentActivity) this.context).app, this.context.getResources(), contentViewHolder.titleView);
                contentViewHolder.titleView.setTextSize(((FinalContentActivity) this.context).app.getFontSize());
                // The description, link, extra, data and status fields all follow one pattern.
                // Text, color and size are set only when the field is not blank, but visibility is
                // set to 8 (GONE) in both branches, so these views currently stay hidden.
                if (((ContentItem) this.items.get(position)).description.trim().equals("")) {
                    contentViewHolder.descriptionView.setVisibility(8);
                } else {
                    contentViewHolder.descriptionView.setVisibility(8);
                    contentViewHolder.descriptionView.setText(Html.fromHtml(((ContentItem) this.items.get(position)).description));
                    StringUtils.applyTextColor(((FinalContentActivity) this.context).app, this.context.getResources(), contentViewHolder.descriptionView);
                    contentViewHolder.descriptionView.setTextSize(((FinalContentActivity) this.context).app.getFontSize() - 4);
                }
                if (((ContentItem) this.items.get(position)).downloadLink.trim().equals("")) {
                    contentViewHolder.demoView.setVisibility(8);
                } else {
                    contentViewHolder.demoView.setVisibility(8);
                    // The link is shown with a "Link : " prefix and parsed as HTML after trimming.
                    contentViewHolder.demoView.setText(Html.fromHtml("Link : " + ((ContentItem) this.items.get(position)).downloadLink.trim()));
                    StringUtils.applyTextColor(((FinalContentActivity) this.context).app, this.context.getResources(), contentViewHolder.demoView);
                    contentViewHolder.demoView.setTextSize(((FinalContentActivity) this.context).app.getFontSize() - 4);
                }
                if (((ContentItem) this.items.get(position)).extra.trim().equals("")) {
                    contentViewHolder.extraView.setVisibility(8);
                } else {
                    contentViewHolder.extraView.setVisibility(8);
                    contentViewHolder.extraView.setText(Html.fromHtml("" + ((ContentItem) this.items.get(position)).extra));
                    StringUtils.applyTextColor(((FinalContentActivity) this.context).app, this.context.getResources(), contentViewHolder.extraView);
                    contentViewHolder.extraView.setTextSize(((FinalContentActivity) this.context).app.getFontSize() - 4);
                }
                if (((ContentItem) this.items.get(position)).data.trim().equals("")) {
                    contentViewHolder.dataView.setVisibility(8);
                } else {
                    contentViewHolder.dataView.setVisibility(8);
                    contentViewHolder.dataView.setText(Html.fromHtml("" + ((ContentItem) this.items.get(position)).data));
                    StringUtils.applyTextColor(((FinalContentActivity) this.context).app, this.context.getResources(), contentViewHolder.dataView);
                    contentViewHolder.dataView.setTextSize(((FinalContentActivity) this.context).app.getFontSize() - 4);
                }
                if (((ContentItem) this.items.get(position)).status.trim().equals("")) {
                    contentViewHolder.statusView.setVisibility(8);
                } else {
                    contentViewHolder.statusView.setVisibility(8);
                    contentViewHolder.statusView.setText(Html.fromHtml("" + ((ContentItem) this.items.get(position)).status));
                    StringUtils.applyTextColor(((FinalContentActivity) this.context).app, this.context.getResources(), contentViewHolder.statusView);
                    contentViewHolder.statusView.setTextSize(((FinalContentActivity) this.context).app.getFontSize() - 4);
                }
                // The value is trimmed before it is compared with "1". The favorite handler writes
                // only "0" or "1", so the icon follows it after a refresh.
                if (((ContentItem) this.items.get(position)).favorite.trim().equals("1")) {
                    contentViewHolder.favoriteButton.setImageDrawable(this.context.getDrawable(R.drawable.favorite_icon));
                } else {
                    contentViewHolder.favoriteButton.setImageDrawable(this.context.getDrawable(R.drawable.unfavorite_icon));
                }
                // The divider takes the text color, while the header background above takes the
                // primary color.
                contentViewHolder.dividerView.setBackgroundColor(this.context.getResources().getColor(Integer.parseInt(((FinalContentActivity) this.context).app.getTextColor())));
                // Every case ends in return, so no case falls through to the next one.
                return;
            case 1:
                // The headline is bold and takes the theme color. Body and price text
                // are 4 sp smaller than the headline.
                NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
                // Entries of type 1 are Google NativeAd objects, and this holder must expose a
                // NativeAdView with all asset views set.
                NativeAd nativeAd = (NativeAd) this.items.get(position);
                NativeAdView nativeAdView = nativeAdViewHolder.nativeAdView;
                ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView) nativeAdView.getHeadlineView()).setTextColor(this.context.getResources().getColor(Integer.parseInt(((FinalContentActivity) this.context).app.getTextColor())));
                ((TextView) nativeAdView.getHeadlineView()).setTextSize(((FinalContentActivity) this.context).app.getFontSize());
                ((TextView) nativeAdView.getHeadlineView()).setTypeface(null, Typeface.BOLD);
                // The media and icon views are made visible in both branches. Media content and
                // the icon drawable are set only when the ad supplies them.
                if (nativeAd.getMediaContent() == null) {
                    nativeAdView.getMediaView().setVisibility(0);
                } else {
                    nativeAdView.getMediaView().setVisibility(0);
                    nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());
                }
                if (nativeAd.getIcon() == null) {
                    nativeAdView.getIconView().setVisibility(0);
                } else {
                    ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    nativeAdView.getIconView().setVisibility(0);
                }
                ((TextView) nativeAdView.getBodyView()).setVisibility(0);
                ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
                ((TextView) nativeAdView.getBodyView()).setTextColor(this.context.getResources().getColor(Integer.parseInt(((FinalContentActivity) this.context).app.getTextColor())));
                ((TextView) nativeAdView.getBodyView()).setTextSize(((FinalContentActivity) this.context).app.getFontSize() - 4);
                // The call-to-action, price and store views end GONE in both branches, and their
                // text and style are still loaded when the ad supplies them.
                if (nativeAd.getCallToAction() == null) {
                    nativeAdView.getCallToActionView().setVisibility(8);
                } else {
                    nativeAdView.getCallToActionView().setVisibility(8);
                    ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
                }
                if (nativeAd.getPrice() == null) {
                    nativeAdView.getPriceView().setVisibility(8);
                } else {
                    nativeAdView.getPriceView().setVisibility(8);
                    ((TextView) nativeAdView.getPriceView()).setText(nativeAd.getPrice());
                    ((TextView) nativeAdView.getPriceView()).setTextColor(this.context.getResources().getColor(Integer.parseInt(((FinalContentActivity) this.context).app.getTextColor())));
                    ((TextView) nativeAdView.getPriceView()).setTextSize(((FinalContentActivity) this.context).app.getFontSize() - 4);
                }
                if (nativeAd.getStore() == null) {
                    nativeAdView.getStoreView().setVisibility(8);
                } else {
                    nativeAdView.getStoreView().setVisibility(8);
                    ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
                    ((TextView) nativeAdView.getStoreView()).setTextColor(this.context.getResources().getColor(Integer.parseInt(((FinalContentActivity) this.context).app.getTextColor())));
                    ((TextView) nativeAdView.getStoreView()).setTextSize(((FinalContentActivity) this.context).app.getFontSize() - 4);
                }
                // The rating is loaded into the bar when present, but the bar stays GONE either
                // way.
                if (nativeAd.getStarRating() == null) {
                    nativeAdView.getStarRatingView().setVisibility(8);
                } else {
                    Double rating = nativeAd.getStarRating();
                    ((RatingBar) nativeAdView.getStarRatingView()).setRating(rating.floatValue());
                    nativeAdView.getStarRatingView().setVisibility(8);
                }
                // The advertiser view is the only optional asset that becomes visible when present
                // and is hidden when absent.
                if (nativeAd.getAdvertiser() == null) {
                    nativeAdView.getAdvertiserView().setVisibility(8);
                } else {
                    ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    nativeAdView.getAdvertiserView().setVisibility(0);
                    ((TextView) nativeAdView.getAdvertiserView()).setTextColor(this.context.getResources().getColor(Integer.parseInt(((FinalContentActivity) this.context).app.getTextColor())));
                    ((TextView) nativeAdView.getAdvertiserView()).setTextSize(((FinalContentActivity) this.context).app.getFontSize() - 4);
                }
                // Called after every asset view is filled, so the ad is attached to a fully
                // populated view.
                nativeAdView.setNativeAd(nativeAd);
                // The whole ad container takes the text color as its background.
                nativeAdViewHolder.container.setBackgroundColor(this.context.getResources().getColor(Integer.parseInt(((FinalContentActivity) this.context).app.getTextColor())));
                return;
            case 2:
                FacebookAdViewHolder facebookAdViewHolder = (FacebookAdViewHolder) holder;
                com.facebook.ads.NativeAd nativeAd2 = (com.facebook.ads.NativeAd) this.items.get(position);
                // Releases the views this ad was registered with in an earlier bind, because the
                // row layout is rebuilt from scratch below.
                nativeAd2.unregisterView();
                NativeAdLayout nativeAdLayout = facebookAdViewHolder.adLayout;
                // Clears the previous inflation so that repeated binds of the same holder do not
                // stack rows.
                nativeAdLayout.removeAllViews();
                // Inflated with attachToRoot false and then added explicitly, which keeps the
                // returned view as the row LinearLayout.
                LinearLayout adView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.fb_native_ad_row_layout, nativeAdLayout, false);
                nativeAdLayout.addView(adView);
                LinearLayout linearLayout = (LinearLayout) nativeAdLayout.findViewById(R.id.ad_choices_container);
                // The options view is built for this ad and layout and is placed at index 0 after
                // the container is cleared.
                AdOptionsView adOptionsView = new AdOptionsView(this.context, nativeAd2, nativeAdLayout);
                linearLayout.removeAllViews();
                linearLayout.addView(adOptionsView, 0);
                linearLayout.setBackgroundColor(this.context.getResources().getColor(Integer.parseInt(((FinalContentActivity) this.context).app.getTextColor())));
                LinearLayout linearLayout2 = (LinearLayout) adView.findViewById(R.id.ad_unit);
                View findViewById = adView.findViewById(R.id.dividerStart);
                View findViewById2 = adView.findViewById(R.id.divider);
                // This MediaView is passed as the media view when the row is registered below.
                MediaView mediaView = (MediaView) adView.findViewById(R.id.native_ad_icon);
                TextView textView = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView textView2 = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView textView3 = (TextView) adView.findViewById(R.id.native_ad_body);
                TextView textView4 = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
                Button button = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                // The title slot shows the advertiser name, or is hidden when there is none.
                if (nativeAd2.getAdvertiserName() == null) {
                    textView.setVisibility(8);
                } else {
                    textView.setText(nativeAd2.getAdvertiserName());
                    StringUtils.applyTextColor(((FinalContentActivity) this.context).app, this.context.getResources(), textView);
                    textView.setTextSize(((FinalContentActivity) this.context).app.getFontSize());
                    textView.setVisibility(0);
                }
                // The body and social-context texts are filled and styled when present, but they
                // are set to GONE in both branches.
                if (nativeAd2.getAdBodyText() == null) {
                    textView3.setVisibility(8);
                } else {
                    textView3.setText(nativeAd2.getAdBodyText());
                    StringUtils.applyTextColor(((FinalContentActivity) this.context).app, this.context.getResources(), textView3);
                    textView3.setTextSize(((FinalContentActivity) this.context).app.getFontSize() - 4);
                    textView3.setVisibility(8);
                }
                if (nativeAd2.getAdSocialContext() == null) {
                    textView2.setVisibility(8);
                } else {
                    textView2.setText(nativeAd2.getAdSocialContext());
                    StringUtils.applyTextColor(((FinalContentActivity) this.context).app, this.context.getResources(), textView2);
                    textView2.setTextSize(((FinalContentActivity) this.context).app.getFontSize() - 4);
                    textView2.setVisibility(8);
                }
                // The sponsored label is visible in both branches; without a translation it keeps
                // the text from the layout.
                if (nativeAd2.getSponsoredTranslation() == null) {
                    textView4.setVisibility(0);
                } else {
                    textView4.setText(nativeAd2.getSponsoredTranslation());
                    StringUtils.applyTextColor(((FinalContentActivity) this.context).app, this.context.getResources(), textView4);
                    textView4.setTextSize(((FinalContentActivity) this.context).app.getFontSize() - 4);
                    textView4.setVisibility(0);
                }
                findViewById.setBackgroundColor(this.context.getResources().getColor(Integer.parseInt(((FinalContentActivity) this.context).app.getPrimaryColor())));
                findViewById2.setBackgroundColor(this.context.getResources().getColor(Integer.parseInt(((FinalContentActivity) this.context).app.getPrimaryColor())));
                // Only these five views are clickable; the sponsored label and the options view
                // are not in the list.
                ArrayList<View> arrayList = new ArrayList<>();
                arrayList.add(mediaView);
                arrayList.add(textView);
                arrayList.add(textView3);
                arrayList.add(textView2);
                arrayList.add(button);
                // Registers the freshly inflated row with this ad; the unregisterView call at the
                // top undoes it on the next bind.
                nativeAd2.registerViewForInteraction(adView, mediaView, arrayList);
                return;
            // An unknown view type binds nothing.
            default:
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so that RecyclerView attaches the row itself; the
        // numbers must match getItemViewType.
        switch (viewType) {
            case 1:
                View from = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
                return new NativeAdViewHolder(from);
            case 2:
                View from2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.facebook_native_ad_row, parent, false);
                return new FacebookAdViewHolder(from2);
            default:
                View from3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.final_content_row, parent, false);
                return new ContentViewHolder(from3);
        }
    }

    @Override
    public int getItemCount() {
        // Ads and book entries count alike because they share one list.
        return this.items.size();
    }
}
