package app.relationship.ui;

import com.pellelin.unfollowers.ui.view.StateLayout;

public final class StateChangeListener2 implements StateLayout.OnStateChangedListener {
    public final ProfileFragment fragment;

    public StateChangeListener2(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A0 gets false only for the locked state and true otherwise; invalidateOptionsMenu then
     * rebuilds the menu.
     */
    @Override
    public final void onStateChanged(String oldState, String newState) {
        ProfileFragment fragment = this.fragment;
        fragment.A0(!newState.equals("locked"));
        fragment.activity.invalidateOptionsMenu();
    }
}
