package garteto;

import android.app.Activity;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/**
 * The end of an in-app review flow. Play does not tell whether a review was given, so nothing
 * follows.
 */
public final class ReviewFlowListener implements OnCompleteListener<Void> {
    public final Activity activity;

    public ReviewFlowListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
    }
}
