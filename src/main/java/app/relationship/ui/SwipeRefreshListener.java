/*
 * Pull-to-refresh handler that resets the profile view model and then loads it; on every pull,
 * reset runs before load.
 */
package app.relationship.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.viewmodel.ProfileViewModel;

public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ProfileViewModel refresher;

    @Override
    public final void onRefresh() {
        refresher.reset();
        refresher.load();
    }

    public SwipeRefreshListener(ProfileViewModel viewModel) {
        this.refresher = viewModel;
    }
}
