/*
 * Relays remote ad callbacks to local listeners. Load, click, close, reward and impression events
 * go to sub-listeners of listener; completion and show failures go to fullScreenListener; adapter
 * failure and initialization requests go through adapterWrapper. Every handler shares the instance
 * lock with setFullScreenListener. A handler does nothing while its target is null, so events that
 * arrive before a listener is assigned are dropped rather than queued.
 */
package garteto;

import android.os.RemoteException;

import java.util.concurrent.Executor;

public final class AdEventForwarder extends AdListenerStub implements AdListenerCallbacks {
    /**
     * Every handler except forwardAdEvent casts this to CompositeAdListener, so any other
     * implementation set here throws ClassCastException on those events.
     */
    public AdEventListener2 listener;
    public FullScreenListener fullScreenListener;
    /**
     * onAdAdapterFailed and initialize both cast this to AdapterInitializer to reach its name,
     * executor and configs.
     */
    public AdapterWrapper adapterWrapper;

    @Override
    public final synchronized void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    @Override
    public final synchronized void onAdClicked(RemoteWrapper remoteWrapper) throws RemoteException {
        if (this.listener != null) {
            ((CompositeAdListener) this.listener).clickListener.onAdClicked();
        }
    }

    @Override
    public final synchronized void onAdClosed(RemoteWrapper remoteWrapper) throws RemoteException {
        // A close is reported to the reward sub-listener, not to a separate close listener.
        if (this.listener != null) {
            ((CompositeAdListener) this.listener).rewardListener.onAdClosed();
        }
    }

    @Override
    public final synchronized void onAdCompleted(RemoteWrapper remoteWrapper) throws RemoteException {
        if (this.fullScreenListener != null) {
            this.fullScreenListener.completed();
        }
    }

    @Override
    public final synchronized void onAdFailedToLoad(RemoteWrapper remoteWrapper) throws RemoteException {
        // The failure always reaches the load listener as INTERNAL_ERROR; nothing from the remote
        // call is passed on.
        if (this.listener != null) {
            ((CompositeAdListener) this.listener).loadListener.onAdFailedToLoad(AdErrorCodes.INTERNAL_ERROR);
        }
    }

    @Override
    public final synchronized void setRewardResult(RemoteWrapper remoteWrapper, RewardItem result) throws RemoteException {
        if (this.listener != null) {
            ((CompositeAdListener) this.listener).rewardListener.onRewarded(result);
        }
    }

    @Override
    public final synchronized void onAdFailedToShow(RemoteWrapper remoteWrapper, int adError) throws RemoteException {
        if (this.fullScreenListener != null) {
            this.fullScreenListener.showFailed(adError);
        }
    }

    @Override
    public final synchronized void onAdImpression(RemoteWrapper remoteWrapper) throws RemoteException {
        if (this.listener != null) {
            ((CompositeAdListener) this.listener).impressionListener.onAdImpression();
        }
    }

    @Override
    public final synchronized void onAdLoaded() throws RemoteException {
        if (this.listener != null) {
            ((CompositeAdListener) this.listener).loadListener.onAdLoaded();
        }
    }

    @Override
    public final synchronized void onAdAdapterFailed() throws RemoteException {
        if (this.adapterWrapper != null) {
            // String.valueOf turns a null adapter name into the text "null" instead of throwing.
            AdLog.logWarning("Fail to initialize adapter ".concat(String.valueOf(((AdapterInitializer) this.adapterWrapper).adapterInfo.name)));
        }
    }

    @Override
    public final synchronized void forwardAdEvent(RemoteWrapper remoteWrapper) throws RemoteException {
        if (this.listener != null) {
            // The remote wrapper goes to the listener unchanged and uncast, so any
            // AdEventListener2 works for this event.
            this.listener.onEvent(remoteWrapper);
        }
    }

    @Override
    public final synchronized void initialize(RemoteWrapper remoteWrapper) throws RemoteException {
        if (this.adapterWrapper != null) {
            AdapterInitializer initializer = (AdapterInitializer) this.adapterWrapper;
            Executor executor = initializer.manager.executor;
            // Only queues the work on the manager's executor and returns, so the adapter has not
            // initialized yet when this call returns.
            executor.execute(new AdapterInitRunnable(initializer, initializer.config, initializer.adapterConfig, initializer.adapterInfo, 0));
        }
    }
}
