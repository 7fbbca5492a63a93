package garteto;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The executor the ad code's background work runs on.
 */
public final class AdExecutors {
    public static final Executor background = Executors.newCachedThreadPool(new NamedThreadFactory("AdBackground"));
}
