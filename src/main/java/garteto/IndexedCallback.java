package garteto;

/**
 * Passes a future's outcome to a signals listener; index tells which signal it answers.
 */
public final class IndexedCallback implements FutureHelpers.Callback {
    public final SignalsListener listener;
    public final int index;

    public IndexedCallback(SignalsListener listener, int index) {
        this.listener = listener;
        this.index = index;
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
