/*
 * Each renderer fixes its track type at construction; subclasses supply the name, the format
 * check, rendering at a position, readiness and end state, and the stream-change, reset and
 * disable callbacks.
 */
package garteto;

/**
 * Base of the renderers that play one kind of media track.
 */
public abstract class RendererBase {
    public final int trackType;

    public RendererBase(int trackType) {
        this.trackType = trackType;
    }

    public abstract void onStreamChanged(long startPositionUs, long offsetUs);

    public abstract String getName();

    public abstract void render(long positionUs, long elapsedRealtimeUs);

    public abstract boolean isEnded();

    public abstract boolean isReady();

    public abstract int supportsFormat(TrackFormat format);

    public abstract void onDisabled();

    public abstract void onPositionReset(long positionUs, boolean joining);
}
