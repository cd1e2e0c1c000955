package app.ui.items;

import android.view.View;

/**
 * Passes the position fixed at construction, together with the adapter's current items list, to
 * the host.
 */
public final class PositionClickListener
implements View.OnClickListener {
    public final ListItemAdapter holder;
    public final int position;

    @Override
    public final void onClick(View view) {
        ListItemAdapter listItemAdapter = this.holder;
        int n3 = this.position;
        listItemAdapter.host.onItemSelected(listItemAdapter.items, n3);
    }

    public PositionClickListener(ListItemAdapter listItemAdapter, int n3) {
        this.holder = listItemAdapter;
        this.position = n3;
    }
}
