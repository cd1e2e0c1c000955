package app.relationship.ui;

import com.pellelin.unfollowers.ui.view.StateLayout;

public final class StateChangeListener implements StateLayout.OnStateChangedListener {

    public final UnfollowersListFragment fragment;

    public StateChangeListener(UnfollowersListFragment unfollowersListFragment) {
        this.fragment = unfollowersListFragment;
    }

    @Override
    public final void onStateChanged(String oldState, String newState) {
        UnfollowersListFragment unfollowersListFragment = this.fragment;
        // Only the "locked" state passes false to setHasOptionsMenu; any other state name, known or not, passes
        // true.
        unfollowersListFragment.setHasOptionsMenu(!newState.equals("locked"));
        // Rebuild the options menu so it matches the new state.
        unfollowersListFragment.activity.invalidateOptionsMenu();
    }
}
