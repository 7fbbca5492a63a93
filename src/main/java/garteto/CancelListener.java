package garteto;

import android.content.DialogInterface;

/**
 * "No" in a confirm dialog: closes it.
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
