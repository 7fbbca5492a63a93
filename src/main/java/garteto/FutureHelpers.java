/*
 * Bridges a future's completion to a two-method Callback run on the given executor: onSuccess gets
 * the result when no error was raised, and onFailure gets the error otherwise.
 */
package garteto;

import java.util.concurrent.Executor;

/**
 * Runs a callback on an executor when a future ends.
 */
public final class FutureHelpers {
    public interface Callback {
        void onSuccess(Object result);

        void onFailure(Throwable error);
    }

    public static void addCallback(ChainedFuture future, Callback callback, Executor executor) {
        future.future.whenCompleteAsync((result, error) -> {
            if (error == null) {
                callback.onSuccess(result);
            } else {
                callback.onFailure(error);
            }
        }, executor);
    }
}
