package garteto;

import android.view.View;

/**
 * The call-to-action button of a StartApp native ad: passes the tap on to the ad's view, which the
 * ad is registered with.
 */
public final class StartAppButtonListener implements View.OnClickListener {
    public final View adView;

    public StartAppButtonListener(View adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View view) {
        adView.performClick();
    }
}
