package garteto;

import android.os.RemoteException;
import android.util.Log;

/**
 * One call on the client's measurement service. A failed call is logged and, when the task was
 * made with notifyOnFailure, onFailure runs.
 */
public abstract class MeasurementTask implements Runnable {
    public final MeasurementClient client;
    public final boolean notifyOnFailure;

    public MeasurementTask(MeasurementClient client, boolean notifyOnFailure) {
        this.client = client;
        this.notifyOnFailure = notifyOnFailure;
    }

    public abstract void execute() throws RemoteException;

    public void onFailure() {
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (RemoteException e) {
            Log.e("Measurement", "Failed to call the measurement service", e);
            if (notifyOnFailure) {
                onFailure();
            }
        }
    }
}
