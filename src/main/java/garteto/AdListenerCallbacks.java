/*
 * Declares the callbacks for one full-screen ad's life, most taking the RemoteWrapper the event
 * concerns; all but setFullScreenListener declare RemoteException, the exception Android binder
 * calls raise.
 */
package garteto;

import android.os.RemoteException;

/**
 * The callbacks a mediation adapter reports a full-screen ad's life through.
 */
public interface AdListenerCallbacks {
    void setFullScreenListener(FullScreenListener fullScreenListener);

    void onAdClicked(RemoteWrapper remoteWrapper) throws RemoteException;

    void onAdClosed(RemoteWrapper remoteWrapper) throws RemoteException;

    void onAdCompleted(RemoteWrapper remoteWrapper) throws RemoteException;

    void onAdFailedToLoad(RemoteWrapper remoteWrapper) throws RemoteException;

    /**
     * Passes the reward earned together with the ad it belongs to.
     */
    void setRewardResult(RemoteWrapper remoteWrapper, RewardItem result) throws RemoteException;

    void onAdFailedToShow(RemoteWrapper remoteWrapper, int adError) throws RemoteException;

    void onAdImpression(RemoteWrapper remoteWrapper) throws RemoteException;

    /**
     * Unlike the other events, onAdLoaded and onAdAdapterFailed carry no RemoteWrapper.
     */
    void onAdLoaded() throws RemoteException;

    void onAdAdapterFailed() throws RemoteException;

    void forwardAdEvent(RemoteWrapper remoteWrapper) throws RemoteException;

    void initialize(RemoteWrapper remoteWrapper) throws RemoteException;
}
