/*
 * Holds a request context and loader settings fixed at construction and returns them through
 * AdResultBase's getConfig and getLoader.
 */
package garteto;

public final class AdHolder extends AdResultBase {

    public final AdRequestContext config;

    public final AdLoaderSettings loader;

    public AdHolder(AdRequestContext config, AdLoaderSettings loader) {
        this.config = config;
        this.loader = loader;
    }

    @Override
    public final AdContext getConfig() {
        return this.config;
    }

    @Override
    public final AdLoaderSettings getLoader() {
        return this.loader;
    }
}
