/*
 * Each constructor sets one screen field, and onComplete writes the granted ReviewInfo into
 * whichever of the two is non-null.
 */
package garteto;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import kotlin.sequences.MainActivity;
import kotlin.sequences.MainActivity2;

/**
 * Keeps the review flow Play grants in the main screen's reviewInfo; a refused request leaves it
 * null.
 */
public final class ReviewInfoListener implements OnCompleteListener<ReviewInfo> {
    /**
     * Only one of these two is set; the other stays null.
     */
    public MainActivity mainActivity;
    public MainActivity2 mainActivity2;

    public ReviewInfoListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    public ReviewInfoListener(MainActivity2 activity) {
        this.mainActivity2 = activity;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        // getResult is read only after success, because on a failed task it would throw; a failure
        // keeps the earlier reviewInfo.
        if (!task.isSuccessful()) {
            return;
        }
        if (mainActivity != null) {
            mainActivity.reviewInfo = task.getResult();
        } else {
            mainActivity2.reviewInfo = task.getResult();
        }
    }
}
