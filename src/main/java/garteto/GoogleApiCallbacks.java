/*
 * Connection-state callbacks tied to one ApiClientState. A suspension or disconnect resets the
 * shared client. The execute method registers an API call, runs it or fails it with a status, and
 * schedules a ReconnectTask if the remote side is dead.
 */
package garteto;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.Objects;

public final class GoogleApiCallbacks implements ConnectionState {
    public final ApiClientState client;

    public GoogleApiCallbacks(ApiClientState client) {
        this.client = client;
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        // Resets first, then reports the cause to the callbacks with false.
        client.reset();
        client.callbacks.onSuspended(cause, false);
    }

    @Override
    public final void onConnected(Bundle bundle) {
    }

    @Override
    public final boolean disconnect() {
        // Throws NullPointerException if the manager is null, before the reset.
        this.client.manager.getClass();
        this.client.reset();
        return true;
    }

    @Override
    public final void connect() {
    }

    @Override
    public final <A, T extends com.google.android.gms.common.api.internal.a<? extends ApiResult, A>> T execute(T t) {
        try {
            // The call is added to the shared pending-results registry before it runs, whatever
            // the outcome.
            PendingResultRegistry registry = this.client.manager.pendingResults;
            registry.results.add(t);
            t.e.set(registry.listener);
            // The client is looked up under the key null, and requireNonNull fails with the given
            // message if none is registered.
            com.google.android.gms.common.api.a.e apiClient = client.manager.clients.get(null);
            Objects.requireNonNull(apiClient, "Appropriate Api was not requested.");
            if (!apiClient.isConnected() && client.failedClients.containsKey(null)) {
                // A disconnected client that is also recorded in failedClients gets a status of 17
                // instead of being run.
                t.k(new Status(17, null, null));
            } else {
                try {
                    t.j();
                } catch (DeadObjectException e) {
                    t.k(new Status(8, null, e.getLocalizedMessage()));
                    // A dead remote is also rethrown, so the outer catch schedules a
                    // ReconnectTask. Other RemoteExceptions only set status 8.
                    throw e;
                } catch (RemoteException e) {
                    t.k(new Status(8, null, e.getLocalizedMessage()));
                }
            }
        } catch (DeadObjectException ignored) {
            client.runTask(new ReconnectTask(this, this));
        }
        // The same call object is returned in every path.
        return t;
    }

    @Override
    public final void onConnectionFailed(ConnectionOutcome result, com.google.android.gms.common.api.a<?> api, boolean z) {
    }

    @Override
    public final void begin() {
    }
}
