package garteto;

/**
 * What the ad service reported about itself.
 */
public interface ServiceInfo {
}
