package app.relationship.ui;

import com.pellelin.unfollowers.ui.view.StateLayout;

public final class ProfileStateChangeListener implements StateLayout.OnStateChangedListener {
    public final ProfileFragment fragment;

    public ProfileStateChangeListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * setHasOptionsMenu gets false only for the locked state and true otherwise;
     * invalidateOptionsMenu then rebuilds the menu.
     */
    @Override
    public final void onStateChanged(String oldState, String newState) {
        fragment.setHasOptionsMenu(!newState.equals("locked"));
        fragment.activity.invalidateOptionsMenu();
    }
}
