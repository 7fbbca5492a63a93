/*
 * Built once per inflated ad row: the constructor finds each asset view in the layout and
 * registers it with the NativeAdView, then bind fills in one ad's text and media and attaches the
 * ad.
 */
package garteto;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import da.ebook.hadith.R;

/**
 * A Google native ad row (layout ad_unified): its NativeAdView knows the asset views.
 */
public final class NativeAdViewHolder extends RecyclerView.ViewHolder {
    public final NativeAdView nativeAdView;
    public final View container;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
        // The layout's root must itself be a NativeAdView, or this cast throws ClassCastException.
        nativeAdView = (NativeAdView) itemView;
        container = itemView.findViewById(R.id.ad_unit);
        // Registering a view tells the SDK which asset it shows; R.id.ad_media must be a
        // MediaView, because bind calls setMediaContent on it.
        nativeAdView.setMediaView(itemView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(itemView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(itemView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(itemView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(itemView.findViewById(R.id.ad_app_icon));
        nativeAdView.setPriceView(itemView.findViewById(R.id.ad_price));
        nativeAdView.setStarRatingView(itemView.findViewById(R.id.ad_stars));
        nativeAdView.setStoreView(itemView.findViewById(R.id.ad_store));
        nativeAdView.setAdvertiserView(itemView.findViewById(R.id.ad_advertiser));
    }

    /**
     * Shows the ad's headline, body and advertiser and registers the ad with the view.
     */
    public void bind(NativeAd nativeAd) {
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        // The ad is attached after its assets are filled, so it is registered with a view that
        // already shows its content.
        nativeAdView.setNativeAd(nativeAd);
    }
}
