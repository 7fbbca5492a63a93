package garteto;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MyApplication;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import da.ebook.hadith.R;

import java.util.ArrayList;

import kotlin.sequences.MainActivity;

/**
 * The main screen's list: the main categories with Google (type 1) and Facebook (type 2) native
 * ads among them, then the publisher's more apps (type 3) from items. A category tap opens it,
 * except every ad-interval-th tap, which shows an interstitial instead. In GRID the rows are cells
 * and show only their titles. The ad rows are shared with BookAdapter.
 */
public final class MainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ItemClickListener {
        void openCategory(String mainId, String mainTitle);
    }

    /**
     * What the screen is for the list's ad rows; the rows need nothing of it.
     */
    public interface AdItemListener {
    }

    public final MainActivity activity;
    public final String viewType;
    public final ArrayList<Object> listItems;
    public final ItemClickListener itemClickListener;
    public final AdItemListener adItemListener;
    /**
     * The more apps listed after the categories; the screen fills it after a full load.
     */
    public final ArrayList<MoreAppItem> items = new ArrayList<>();

    public MainListAdapter(MainActivity activity, String viewType, ArrayList<Object> listItems, ItemClickListener itemClickListener, AdItemListener adItemListener) {
        this.activity = activity;
        this.viewType = viewType;
        this.listItems = listItems;
        this.itemClickListener = itemClickListener;
        this.adItemListener = adItemListener;
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleView;
        public final TextView descriptionView;

        public RowHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            titleView = view.findViewById(R.id.title);
            descriptionView = view.findViewById(R.id.finalDescription);
            view.findViewById(R.id.favorite).setVisibility(View.GONE);
        }

        /**
         * Title and, in LIST, description in the app's text colour and size; the image is the named
         * file beside the database when there is one, else the book icon.
         */
        public void bind(MyApplication app, String viewType, String title, String description, String image) {
            Context context = itemView.getContext();
            titleView.setText(title);
            titleView.setTextColor(context.getResources().getColor(Integer.parseInt(app.getTextColor())));
            titleView.setTextSize(app.getFontSize());
            descriptionView.setVisibility(viewType.equals("LIST") && !description.isEmpty() ? View.VISIBLE : View.GONE);
            descriptionView.setText(description);
            descriptionView.setTextColor(context.getResources().getColor(Integer.parseInt(app.getTextColor())));
            descriptionView.setTextSize(app.getFontSize() - 4);
            if (!image.trim().isEmpty() && context.getDatabasePath(image.trim()).exists()) {
                imageView.setImageURI(Uri.fromFile(context.getDatabasePath(image.trim())));
            } else {
                imageView.setImageResource(R.drawable.ic_book);
            }
            itemView.findViewById(R.id.divider).setBackgroundColor(context.getResources().getColor(Integer.parseInt(app.getPrimaryColor())));
        }
    }

    public static final class AdmobHolder extends RecyclerView.ViewHolder {
        public final NativeAdView adView;

        public AdmobHolder(View view) {
            super(view);
            adView = (NativeAdView) view;
            adView.setMediaView(adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }

        public void bind(NativeAd nativeAd) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            if (nativeAd.getIcon() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            }
            adView.setNativeAd(nativeAd);
        }
    }

    public static final class FacebookHolder extends RecyclerView.ViewHolder {
        public final NativeAdLayout adLayout;

        public FacebookHolder(View view) {
            super(view);
            adLayout = (NativeAdLayout) view;
        }

        /**
         * The same ad can come back in another row, so it is unregistered and the row rebuilt.
         */
        public void bind(com.facebook.ads.NativeAd nativeAd) {
            nativeAd.unregisterView();
            adLayout.removeAllViews();
            View adView = LayoutInflater.from(adLayout.getContext()).inflate(R.layout.fb_native_ad_row_layout, adLayout, false);
            adLayout.addView(adView);
            LinearLayout adChoices = adView.findViewById(R.id.ad_choices_container);
            adChoices.removeAllViews();
            adChoices.addView(new AdOptionsView(adLayout.getContext(), nativeAd, adLayout), 0);
            MediaView icon = adView.findViewById(R.id.native_ad_icon);
            TextView title = adView.findViewById(R.id.native_ad_title);
            TextView body = adView.findViewById(R.id.native_ad_body);
            TextView callToAction = adView.findViewById(R.id.native_ad_call_to_action);
            title.setText(nativeAd.getAdvertiserName());
            body.setText(nativeAd.getAdBodyText());
            ((TextView) adView.findViewById(R.id.native_ad_social_context)).setText(nativeAd.getAdSocialContext());
            ((TextView) adView.findViewById(R.id.native_ad_sponsored_label)).setText(nativeAd.getSponsoredTranslation());
            callToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            callToAction.setText(nativeAd.getAdCallToAction());
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(title);
            clickableViews.add(body);
            clickableViews.add(callToAction);
            nativeAd.registerViewForInteraction(adView, icon, clickableViews);
        }
    }

    /**
     * Type 1 is a Google native ad, 2 a Facebook one, 0 any other list item.
     */
    public static int adViewType(Object item) {
        return item instanceof NativeAd ? 1 : item instanceof com.facebook.ads.NativeAd ? 2 : 0;
    }

    /**
     * The holder for a row type: the ad rows' layouts, else the content row.
     */
    public static RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new AdmobHolder(inflater.inflate(R.layout.ad_unified, parent, false));
        } else if (viewType == 2) {
            return new FacebookHolder(inflater.inflate(R.layout.facebook_native_ad_row, parent, false));
        }
        return new RowHolder(inflater.inflate(R.layout.final_content_row, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return position >= listItems.size() ? 3 : adViewType(listItems.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        final RecyclerView.ViewHolder holder = createHolder(parent, type);
        if (type == 0 || type == 3) {
            holder.itemView.setOnClickListener(view -> onRowClick(holder.getAdapterPosition()));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            CategoryItem item = (CategoryItem) listItems.get(position);
            ((RowHolder) holder).bind(activity.app, viewType, item.title, item.description, item.icon);
        } else if (type == 1) {
            ((AdmobHolder) holder).bind((NativeAd) listItems.get(position));
        } else if (type == 2) {
            ((FacebookHolder) holder).bind((com.facebook.ads.NativeAd) listItems.get(position));
        } else {
            MoreAppItem app = items.get(position - listItems.size());
            ((RowHolder) holder).bind(activity.app, viewType, app.getName(), app.getDescription(), "");
            byte[] icon = Base64.decode(app.getIconBase64(), Base64.DEFAULT);
            ((RowHolder) holder).imageView.setImageBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));
        }
    }

    @Override
    public int getItemCount() {
        return listItems.size() + items.size();
    }

    /**
     * A more app opens its store page. A category counts towards the interstitial: the
     * ad-interval-th tap shows it and opens nothing, the others open the category.
     */
    public void onRowClick(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position >= listItems.size()) {
            String packageName = items.get(position - listItems.size()).getPackageName();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        } else if (++activity.adSlotIndex == activity.databaseHelper.getAdInterval()) {
            activity.adSlotIndex = 0;
            activity.showInterstitial();
        } else {
            CategoryItem item = (CategoryItem) listItems.get(position);
            itemClickListener.openCategory(item.id, item.title);
        }
    }
}
