/*
 * Measurement task that reports a fixed data-loss message, together with the given data, to the
 * client's measurement service.
 */
package garteto;

import android.os.RemoteException;

import java.util.Objects;

public final class DataLossTask extends MeasurementTask {
    public final String errorMessage;
    public final Object data;
    public final MeasurementClient owner;

    public DataLossTask(MeasurementClient client, Object data) {
        super(client, false);
        this.owner = client;
        this.errorMessage = "Error with data collection. Data lost.";
        this.data = data;
    }

    @Override
    public final void execute() throws RemoteException {
        MeasurementService service = this.owner.service;
        // Throws NullPointerException if the client has no service yet, before anything is logged.
        Objects.requireNonNull(service);
        // The data goes in the first wrapper, and the other two wrap null.
        service.logError(this.errorMessage, new ValueWrapper<>(this.data), new ValueWrapper<>(null), new ValueWrapper<>(null));
    }
}
