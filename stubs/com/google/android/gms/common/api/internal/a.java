// Stands in for Play services' BaseImplementation.ApiMethodImpl, one API call run against a
// connected client.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public abstract class a<R, A> {
    /** Told once, when the call has its result. */
    public final AtomicReference<Consumer<Object>> e = new AtomicReference<>();
    public Status status;

    /** Runs the call. */
    public abstract void j() throws RemoteException;

    /** Ends the call with a failure status. */
    public final void k(Status status) {
        this.status = status;
        Consumer<Object> listener = e.getAndSet(null);
        if (listener != null) {
            listener.accept(this);
        }
    }
}
