/*
 * Renderer that also serves as a Handler callback. Each overridden method body is throw null,
 * which throws NullPointerException when called, so an instance can be built with super(0) but no
 * method can run successfully.
 */
package garteto;

import android.os.Handler;
import android.os.Message;

public final class UnsupportedRenderer extends RendererBase implements Handler.Callback {
    @Override
    public final boolean handleMessage(Message msg) {
        throw null;
    }

    @Override
    public final void onStreamChanged(long startPositionUs, long offsetUs) {
        throw null;
    }

    @Override
    public final String getName() {
        throw null;
    }

    @Override
    public final void render(long positionUs, long elapsedRealtimeUs) {
        throw null;
    }

    @Override
    public final boolean isEnded() {
        throw null;
    }

    @Override
    public final boolean isReady() {
        throw null;
    }

    @Override
    public final int supportsFormat(TrackFormat format) {
        throw null;
    }

    @Override
    public final void onDisabled() {
        throw null;
    }

    @Override
    public final void onPositionReset(long positionUs, boolean joining) {
        throw null;
    }

    protected UnsupportedRenderer() {
        super(0);
    }
}
