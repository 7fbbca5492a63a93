package garteto;

import java.util.concurrent.CompletableFuture;

/**
 * A future that callbacks can be chained on.
 */
public final class ChainedFuture {
    public final CompletableFuture<?> future;

    private ChainedFuture(CompletableFuture<?> future) {
        this.future = future;
    }

    public static ChainedFuture from(CompletableFuture<?> future) {
        return new ChainedFuture(future);
    }
}
