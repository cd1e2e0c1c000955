/*
 * Applies a stories response to the Explore screen's reels tray. A response with a tray replaces
 * the adapter's items and shows the tray container, while a null response or one without a tray
 * hides it. In every case a running pull-to-refresh spinner is stopped, so the refresh ends
 * whether or not data arrived.
 */
package app.relationship.ui;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.model.ReelTray;
import api.response.StoriesResponse;
import app.ui.items.ReelsTrayAdapter;

import java.util.List;

public final class ReelsTrayObserver implements androidx.lifecycle.Observer<StoriesResponse> {
   public final ExploreFragment fragment;

   public ReelsTrayObserver(ExploreFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onChanged(StoriesResponse response) {
      if (response != null && response.getTray() != null) {
         ReelsTrayAdapter adapter = fragment.mReelsAdapter;
         List<ReelTray> trays = response.getTray();
         // Items are cleared before refilling, so a tray whose entries all lack a user leaves the
         // container visible but empty.
         adapter.items.clear();
         // Only keep trays that have a user attached
         for (ReelTray tray : trays) {
            if (tray.getUser() != null) {
               adapter.items.add(tray);
            }
         }
         adapter.notifyDataSetChanged();
         fragment.mReelsContainer.setVisibility(View.VISIBLE);
      } else {
         fragment.mReelsContainer.setVisibility(View.GONE);
      }
      SwipeRefreshLayout swipeRefreshLayout = fragment.mSwipeRefreshLayout;
      if (swipeRefreshLayout.isRefreshing()) {
         swipeRefreshLayout.setRefreshing(false);
      }
   }
}
