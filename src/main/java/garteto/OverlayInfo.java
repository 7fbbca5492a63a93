/*
 * Immutable description of an ad overlay: a reference to its frame, the frame's class name, a
 * fixed NOT_VISIBLE visibility and a fixed purpose label.
 */
package garteto;

import android.widget.FrameLayout;

public final class OverlayInfo {
    public final OverlayViewReference overlayView;
    public final String className;
    public final VisibilityState visibility;
    public final String purpose;

    public OverlayInfo(FrameLayout frameLayout) {
        VisibilityState visibility = VisibilityState.NOT_VISIBLE;
        this.overlayView = new OverlayViewReference(frameLayout);
        // getCanonicalName returns null for local or anonymous classes.
        this.className = frameLayout.getClass().getCanonicalName();
        this.visibility = visibility;
        this.purpose = "Ad overlay";
    }
}
