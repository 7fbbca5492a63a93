package garteto;

import android.os.RemoteException;

/**
 * The remote listener a mediation adapter's load result goes to.
 */
public interface MediationLoadListener {
    void onLoadFailed(AdErrorParcel error) throws RemoteException;

    void onLoadFailedWithMessage(String message) throws RemoteException;

    void onInterscrollerAdLoaded(InterscrollerAdWrapper ad) throws RemoteException;
}
