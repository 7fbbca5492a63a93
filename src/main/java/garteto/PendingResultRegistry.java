package garteto;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Consumer;

/**
 * The calls that have not ended yet; listener takes a call off when it ends.
 */
public final class PendingResultRegistry {
    public final Set<Object> results = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    public final Consumer<Object> listener = results::remove;
}
