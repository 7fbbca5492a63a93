package garteto;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a Google API client's manager, the APIs that failed to connect and the callbacks told of
 * suspensions.
 */
public final class ApiClientState {
    public interface Callbacks {
        void onSuspended(int cause, boolean lost);
    }

    public final ApiClientManager manager;
    public final Callbacks callbacks;
    public final Map<Object, ConnectionOutcome> failedClients = new HashMap<>();

    public ApiClientState(ApiClientManager manager, Callbacks callbacks) {
        this.manager = manager;
        this.callbacks = callbacks;
    }

    /** Forgets the failed connections. */
    public void reset() {
        failedClients.clear();
    }

    /** Runs the task later on the main thread. */
    public void runTask(ReconnectTask task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
