package garteto;

/**
 * Where a loaded mediation ad's events go.
 */
public interface MediationEventSink {
}
