package garteto;

/**
 * Base of a loaded ad's result: the context it was loaded in and the loader settings used.
 */
public abstract class AdResultBase {
    public abstract AdContext getConfig();

    public abstract AdLoaderSettings getLoader();
}
