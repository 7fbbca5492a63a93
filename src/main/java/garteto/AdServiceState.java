package garteto;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad service's latest info, which providers are available, and whether the info has loaded.
 */
public final class AdServiceState {
    public static final class InfoHolder {
        public volatile ServiceInfo info;

        public void update(ServiceInfo info) {
            this.info = info;
        }
    }

    public final InfoHolder infoHolder = new InfoHolder();
    public final Map<String, Boolean> providers = new HashMap<>();
    public final MutableLiveData<Boolean> loaded = new MutableLiveData<>();

    public synchronized void onProviderChanged(String provider, boolean available) {
        providers.put(provider, available);
    }
}
