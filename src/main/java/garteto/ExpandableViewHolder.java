package garteto;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A group row of ExpandableAdapter, told when a tap expands or collapses its group.
 */
public abstract class ExpandableViewHolder extends RecyclerView.ViewHolder {
    public ExpandableViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onExpand();

    public abstract void onCollapse();
}
