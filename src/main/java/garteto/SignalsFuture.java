package garteto;

import java.util.concurrent.CompletableFuture;

/**
 * The signals an ad request collects, completed once they are ready.
 */
public final class SignalsFuture extends CompletableFuture<Object> {
}
