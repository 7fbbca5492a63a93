/*
 * Groups four narrow ad listeners and a general event listener into one AdEventListener2. The only
 * callback implemented here is onEvent, which forwards every event unchanged to eventListener. The
 * other four listeners are only stored as public fields, for code holding this object to call
 * directly.
 */
package garteto;

/**
 * One listener made of parts, each hearing its own kind of callback.
 */
public final class CompositeAdListener implements AdEventListener2 {
    public interface ClickListener {
        void onAdClicked();
    }

    public interface RewardListener {
        void onAdClosed();

        void onRewarded(RewardItem reward);
    }

    public interface LoadListener {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);
    }

    public interface ImpressionListener {
        void onAdImpression();
    }

    public final ClickListener clickListener;
    public final RewardListener rewardListener;
    public final LoadListener loadListener;
    public final ImpressionListener impressionListener;
    public final AdEventListener2 eventListener;

    public CompositeAdListener(ClickListener clickListener, RewardListener rewardListener, LoadListener loadListener,
            ImpressionListener impressionListener, AdEventListener2 eventListener) {
        this.clickListener = clickListener;
        this.rewardListener = rewardListener;
        this.loadListener = loadListener;
        this.impressionListener = impressionListener;
        this.eventListener = eventListener;
    }

    @Override
    public void onEvent(RemoteWrapper event) {
        // Calls eventListener without a null check, so that constructor argument must be non-null
        // if events arrive.
        eventListener.onEvent(event);
    }
}
