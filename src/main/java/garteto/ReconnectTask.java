package garteto;

/**
 * After the service died in a call, tells the connection state it was suspended because the
 * service disconnected.
 */
public final class ReconnectTask implements Runnable {
    public static final int CAUSE_SERVICE_DISCONNECTED = 1;

    /** The callbacks that scheduled the task. */
    public final GoogleApiCallbacks owner;
    public final ConnectionState state;

    public ReconnectTask(GoogleApiCallbacks owner, ConnectionState state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        state.onConnectionSuspended(CAUSE_SERVICE_DISCONNECTED);
    }
}
