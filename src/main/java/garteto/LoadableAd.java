/*
 * Loadable component that can be cancelled, report whether it loaded, and give response info.
 */
package garteto;

public interface LoadableAd
        extends LoadableComponent {

    public void cancel();

    public boolean isLoaded();

    AdResponseInfo getAdResponse();
}
