/*
 * Shows one Facebook native ad in a recycled list row whose root is the NativeAdLayout: each bind
 * detaches the ad from earlier views, inflates fresh ad content into that layout, fills in the
 * ad's texts and registers it for clicks.
 */
package garteto;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import da.ebook.hadith.R;

import java.util.ArrayList;

/**
 * A Facebook native ad row (layout facebook_native_ad_row); the ad's own views are inflated into
 * its NativeAdLayout on each bind.
 */
public final class FacebookAdViewHolder extends RecyclerView.ViewHolder {
    public final NativeAdLayout adLayout;

    public FacebookAdViewHolder(View itemView) {
        super(itemView);
        // The row layout's root must be a NativeAdLayout, or this cast throws.
        adLayout = (NativeAdLayout) itemView;
    }

    /**
     * Shows the ad's advertiser, body and sponsored label and registers the tappable views.
     */
    public void bind(NativeAd nativeAd) {
        // Detaches the ad from views it was registered with before, since the same ad can be bound
        // again after the row scrolls away.
        nativeAd.unregisterView();
        // Clears the previous bind's content so a reused row never holds two inflated ad views.
        adLayout.removeAllViews();
        View adView = LayoutInflater.from(adLayout.getContext()).inflate(R.layout.fb_native_ad_row_layout, adLayout, false);
        adLayout.addView(adView);
        LinearLayout choices = adView.findViewById(R.id.ad_choices_container);
        choices.removeAllViews();
        // The AdChoices view goes first in its container, which was emptied just above.
        choices.addView(new AdOptionsView(adLayout.getContext(), nativeAd, adLayout), 0);
        MediaView icon = adView.findViewById(R.id.native_ad_icon);
        TextView title = adView.findViewById(R.id.native_ad_title);
        TextView body = adView.findViewById(R.id.native_ad_body);
        Button action = adView.findViewById(R.id.native_ad_call_to_action);
        title.setText(nativeAd.getAdvertiserName());
        body.setText(nativeAd.getAdBodyText());
        ((TextView) adView.findViewById(R.id.native_ad_sponsored_label)).setText(nativeAd.getSponsoredTranslation());
        action.setText(nativeAd.getAdCallToAction());
        // Only the title and call-to-action button react to taps; the body and sponsored label are
        // not registered.
        ArrayList<View> clickable = new ArrayList<>();
        clickable.add(title);
        clickable.add(action);
        nativeAd.registerViewForInteraction(adView, icon, clickable);
    }
}
