package garteto;

import android.os.RemoteException;

/**
 * The remote measurement service a MeasurementClient is bound to.
 */
public interface MeasurementService {
    void logError(String message, ValueWrapper<?> first, ValueWrapper<?> second, ValueWrapper<?> third) throws RemoteException;

    void requestWithReceiver(BundleReceiver receiver) throws RemoteException;
}
