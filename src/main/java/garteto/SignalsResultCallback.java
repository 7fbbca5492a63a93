package garteto;

/**
 * Passes a future's outcome to a signals listener, carrying the request and whether query info
 * was enabled for it.
 */
public final class SignalsResultCallback implements FutureHelpers.Callback {
    public final SignalsRequest request;
    public final SignalsListener listener;
    public final boolean queryInfoEnabled;

    public SignalsResultCallback(SignalsRequest request, SignalsListener listener, boolean queryInfoEnabled) {
        this.request = request;
        this.listener = listener;
        this.queryInfoEnabled = queryInfoEnabled;
    }

    @Override
    public void onSuccess(Object result) {
        listener.onSignals(result);
    }

    @Override
    public void onFailure(Throwable error) {
        listener.onFailure(error);
    }
}
