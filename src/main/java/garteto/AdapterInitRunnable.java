/*
 * Holds the arguments of one adapter initialisation so it can be posted to an executor, such as
 * AdapterInitializer.Manager's, and run later on that executor's thread.
 */
package garteto;

/**
 * Runs one initialisation of an adapter.
 */
public final class AdapterInitRunnable implements Runnable {
    public final AdapterInitializer initializer;
    public final Object config;
    public final Object adapterConfig;
    public final AdapterInitializer.AdapterInfo adapterInfo;
    /**
     * Count of earlier tries, passed to initialize unchanged.
     */
    public final int attempt;

    public AdapterInitRunnable(AdapterInitializer initializer, Object config, Object adapterConfig,
            AdapterInitializer.AdapterInfo adapterInfo, int attempt) {
        this.initializer = initializer;
        this.config = config;
        this.adapterConfig = adapterConfig;
        this.adapterInfo = adapterInfo;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        // The initializer does the work; this only forwards the stored values.
        initializer.initialize(config, adapterConfig, adapterInfo, attempt);
    }
}
