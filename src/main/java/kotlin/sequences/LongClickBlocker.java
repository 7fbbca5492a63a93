/*
 * Consumes every long click so the view's default long-press action never runs.
 */
package kotlin.sequences;

import android.view.View;

public final class LongClickBlocker implements View.OnLongClickListener
{
    @Override
    public final boolean onLongClick(View v) {
        return true; // Consume the long click
    }
}
