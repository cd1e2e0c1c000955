package app.ui.items;

import android.view.View;

/**
 * Passes the position fixed at construction, together with the adapter's current items list, to
 * the host.
 */
public final class PositionClickListener
implements View.OnClickListener {
    public final ProfileHighlightsAdapter holder;
    public final int position;

    @Override
    public final void onClick(View view) {
        holder.activity.openTrayActivity(holder.highlights, position);
    }

    public PositionClickListener(ProfileHighlightsAdapter listItemAdapter, int position) {
        this.holder = listItemAdapter;
        this.position = position;
    }
}
