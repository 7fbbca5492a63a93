/*
 * Contract for the object behind one ad view. It registers the ad's views and tells apart
 * clickable and non-clickable ones, forwards clicks and touches, and reports errors. It also
 * accepts listeners, collects JSON signal and tracking data, and runs a lifecycle of start, pause,
 * resume and destroy, with state kept in a Bundle. The view maps are raw Map types, so the
 * compiler checks neither their keys nor their values.
 */
package garteto;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.internal.client.zzcs;
import com.google.android.gms.ads.internal.client.zzcw;

import java.util.Map;

import org.json.JSONObject;

public interface AdViewHandler {
  void setupAdView(View baseView, Map clickableViews,
      Map nonClickableViews, ImageView.ScaleType scaleType);

  void registerViewWithListeners(View baseView, Map clickableViews,
      Map nonClickableViews, View.OnTouchListener touchListener,
      View.OnClickListener clickListener);

  /**
   * Like registerNativeView, but it also takes a base view and an int priority.
   */
  void registerViewWithPriority(View baseView, View participatingViews,
      Map clickableViews,
      Map nonClickableViews, boolean customAdaptorImpressionOnly,
      ImageView.ScaleType scaleType, int priority);

  void registerNativeView(View nativeAdView,
      View participatingViews, Map clickableViews,
      Map nonClickableViews, boolean customAdaptorImpressionOnly,
      ImageView.ScaleType scaleType);

  void unregisterView(View view);

  void onViewClicked(View view);

  void handleError(String msg);

  void setAdListener(zzcs adapterListener);

  void setVideoListener(zzcw videoListener);

  void setContentListener(ContentListener contentListener);

  void handleTouch(MotionEvent motionEvent, View view);

  int getVersion();

  /**
   * Takes the same arguments as collectTrackingData, and both return a JSONObject built from the
   * base view and the two asset maps.
   */
  JSONObject collectSignals(View baseView, Map assets,
      Map internalAssets, ImageView.ScaleType scaleType);

  JSONObject collectTrackingData(View baseView, Map assets,
      Map internalAssets, ImageView.ScaleType scaleType);

  void start();

  void pause();

  void resume();

  void destroy();

  boolean isDestroyed();

  void onAttached();

  void onDetached();

  boolean isEnabled();

  void saveState(Bundle bundle);

  void restoreState(Bundle bundle);

  boolean handleBundle(Bundle bundle);
}
