/*
 * View holder for an expandable list's group row. On construction it colours the row background
 * from the app's primary colour, which it reads through the activity context, and it finds the
 * image, title and arrow views. Expanding rotates the arrow from 180 to 360 degrees and collapsing
 * from 360 to 180, each in 300 ms around the arrow's centre.
 */
package garteto;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import da.ebook.hadith.R;

import kotlin.sequences.SearchAllActivity;

public final class GroupViewHolder extends ExpandableViewHolder {
    public final ImageView arrowImage;
    public final Context context;
    public final ImageView groupImage;
    public final TextView title;

    public GroupViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        // The context must be a SearchAllActivity, because the cast below throws
        // ClassCastException otherwise.
        LinearLayout bgColor = itemView.findViewById(R.id.llView);
        // The primary colour must parse as an integer resource id. Otherwise parseInt throws
        // NumberFormatException before any view is found.
        bgColor.setBackgroundColor(context.getResources().getColor(Integer.parseInt(((SearchAllActivity) this.context).app.getPrimaryColor())));

        groupImage = itemView.findViewById(R.id.groupImage);
        title = itemView.findViewById(com.unity3d.ads.R.id.title);
        arrowImage = itemView.findViewById(R.id.list_item_arrow);
    }

    @Override
    public final void onExpand() {
        // Pivot values of 0.5 relative to the view itself rotate the arrow around its own centre.
        RotateAnimation rotate = new RotateAnimation(
                180, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        // Keeps the arrow at its final angle. Without it, the arrow would snap back once the
        // animation ends.
        rotate.setFillAfter(true);
        arrowImage.setAnimation(rotate);
    }

    @Override
    public final void onCollapse() {
        RotateAnimation rotate = new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        arrowImage.setAnimation(rotate);
    }
}
