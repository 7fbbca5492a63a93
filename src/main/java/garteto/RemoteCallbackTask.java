/*
 * Measurement task that passes a BundleReceiver to the client's service. If the task fails, the
 * receiver is given null so it still gets an answer.
 */
package garteto;

import android.os.RemoteException;

import java.util.Objects;

public final class RemoteCallbackTask extends MeasurementTask {
    public final MeasurementClient owner;
    public final BundleReceiver callback;

    public RemoteCallbackTask(MeasurementClient client, BundleReceiver receiver) {
        super(client, true);
        this.owner = client;
        this.callback = receiver;
    }

    @Override
    public final void onFailure() {
        this.callback.deliverResult(null);
    }

    @Override
    public final void execute() throws RemoteException {
        MeasurementService service = this.owner.service;
        // Throws NullPointerException if the client has no service yet.
        Objects.requireNonNull(service);
        service.requestWithReceiver(this.callback);
    }
}
