/*
 * Click handler that opens the tray activity with the adapter's whole item list and the row
 * position fixed when the listener was made.
 */
package app.ui.items;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
        public final ReelsTrayAdapter adapter;
        public final int position;

        public ItemClickListener(ReelsTrayAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public final void onClick(View view) {
            int position = this.position;
            adapter.activity.openTrayActivity(adapter.items, position);
        }
}
