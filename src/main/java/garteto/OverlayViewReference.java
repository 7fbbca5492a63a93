package garteto;

import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Holds the overlay's view weakly, so it can still be garbage collected; get then returns null.
 */
public final class OverlayViewReference extends WeakReference<FrameLayout> {
    public OverlayViewReference(FrameLayout referent) {
        super(referent);
    }
}
