package garteto;

import java.util.concurrent.Executor;

/**
 * Initialises one mediation adapter with its configs, on the manager's executor. Subclasses do
 * the adapter's own initialisation.
 */
public abstract class AdapterInitializer implements AdapterWrapper {
    /** Runs the adapters' initialisation off the callers' threads. */
    public static final class Manager {
        public final Executor executor;

        public Manager(Executor executor) {
            this.executor = executor;
        }
    }

    public static final class AdapterInfo {
        public final String name;

        public AdapterInfo(String name) {
            this.name = name;
        }
    }

    public final Manager manager;
    public final Object config;
    public final Object adapterConfig;
    public final AdapterInfo adapterInfo;

    public AdapterInitializer(Manager manager, Object config, Object adapterConfig, AdapterInfo adapterInfo) {
        this.manager = manager;
        this.config = config;
        this.adapterConfig = adapterConfig;
        this.adapterInfo = adapterInfo;
    }

    /** attempt counts the tries before this one. */
    public abstract void initialize(Object config, Object adapterConfig, AdapterInfo adapterInfo, int attempt);
}
