package app.relationship.ui;

public final class AdLoadedListener implements c.c.b.c.a.p {

    public final UnfollowersListFragment fragment;

    public AdLoadedListener(UnfollowersListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(c.c.b.c.a.f0.a_2 rewardItem) {
        UnfollowersListFragment fragment = this.fragment;
        // Record the reward first, then switch the layout to its content state.
        fragment.activity.appPrefs.markRewardedAdShown();
        fragment.stateLayout2.setActiveState("content");
    }
}
