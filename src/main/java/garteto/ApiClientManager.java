package garteto;

import java.util.HashMap;
import java.util.Map;

/**
 * A Google API client: its connections by API key and its calls still pending.
 */
public final class ApiClientManager {
    public final Map<Object, com.google.android.gms.common.api.a.e> clients = new HashMap<>();
    public final PendingResultRegistry pendingResults = new PendingResultRegistry();
}
