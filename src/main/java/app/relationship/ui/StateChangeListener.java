package app.relationship.ui;

import com.pellelin.unfollowers.ui.view.StateLayout;

public final class StateChangeListener implements StateLayout.OnStateChangedListener {

    public final UnfollowersListFragment fragment;

    public StateChangeListener(UnfollowersListFragment unfollowersListFragment) {
        this.fragment = unfollowersListFragment;
    }

    @Override
    public final void onStateChanged(String oldState, String newState) {
        // Only the "locked" state passes false to setHasOptionsMenu; any other state name, known or
        // not, passes true.
        fragment.setHasOptionsMenu(!newState.equals("locked"));
        // Rebuild the options menu so it matches the new state.
        fragment.activity.invalidateOptionsMenu();
    }
}
