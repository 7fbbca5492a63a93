package garteto;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MyApplication;
import androidx.recyclerview.widget.RecyclerView;

import da.ebook.hadith.R;

/**
 * A row of the book_row layout: an icon, a title and a second line that is hidden when empty.
 */
public final class RowViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final TextView title;
    public final TextView description;

    public RowViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
        title = itemView.findViewById(R.id.title);
        description = itemView.findViewById(R.id.finalDescription);
    }

    /**
     * Sets both lines in the text colour and font size of the settings, the second 4 sp smaller.
     */
    public void bind(MyApplication app, String titleText, String descriptionText) {
        title.setText(titleText);
        StringUtils.applyTextColor(app, itemView.getResources(), title);
        title.setTextSize(app.getFontSize());
        if (descriptionText == null || descriptionText.trim().isEmpty()) {
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
            description.setText(descriptionText);
            StringUtils.applyTextColor(app, itemView.getResources(), description);
            description.setTextSize(app.getFontSize() - 4);
        }
    }
}
