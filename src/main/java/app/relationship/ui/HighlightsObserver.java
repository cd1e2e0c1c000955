/*
 * Fills the profile fragment's highlights row from a tray response. A non-empty tray replaces the
 * adapter's items and shows the container, and anything else hides it. Both branches only choose a
 * visibility, and one setVisibility call after the if applies it.
 */
package app.relationship.ui;

import android.view.View;
import android.widget.LinearLayout;

import api.response.TrayResponse;
import app.api.model.ReelTray;
import app.ui.items.ProfileHighlightsAdapter;

import java.util.List;

public final class HighlightsObserver implements androidx.lifecycle.Observer<TrayResponse> {
    public final ProfileFragment fragment;

    public HighlightsObserver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(TrayResponse response) {
        LinearLayout container;
        int visibility;
        // A null or empty tray hides the highlights container.
        if (response.getTray() != null && response.getTray().size() != 0) {
            ProfileHighlightsAdapter adapter = fragment.highlightsAdapter;
            List<ReelTray> list = response.getTray();
            // Items are replaced, not appended, so repeated responses never stack up.
            adapter.highlights.clear();
            adapter.highlights.addAll(list);
            // The whole list is redrawn, because every item was swapped.
            adapter.notifyDataSetChanged();
            container = fragment.highlightsContainer;
            visibility = View.VISIBLE;
        } else {
            container = fragment.highlightsContainer;
            visibility = View.GONE;
        }
        container.setVisibility(visibility);
    }
}
