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
        ProfileHighlightsAdapter listItemAdapter = this.holder;
        int n3 = this.position;
        listItemAdapter.activity.openTrayActivity(listItemAdapter.items, n3);
    }

    public PositionClickListener(ProfileHighlightsAdapter listItemAdapter, int n3) {
        this.holder = listItemAdapter;
        this.position = n3;
    }
}
