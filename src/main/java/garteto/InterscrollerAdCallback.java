package garteto;

/**
 * The callback a loaded interscroller ad reports its events through, into the event sink.
 */
public final class InterscrollerAdCallback {
    public final MediationEventSink eventSink;

    public InterscrollerAdCallback(MediationEventSink eventSink) {
        this.eventSink = eventSink;
    }
}
