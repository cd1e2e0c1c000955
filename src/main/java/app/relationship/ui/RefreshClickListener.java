/*
 * Refresh button handler that calls startRefreshIfAllowed on the activity with both flags false,
 * leaving it to the activity whether a refresh runs.
 */
package app.relationship.ui;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {

    public final UserListFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.activity.startRefreshIfAllowed(false, false);
    }

    public RefreshClickListener(UserListFragment fragment) {
        this.fragment = fragment;
    }
}
