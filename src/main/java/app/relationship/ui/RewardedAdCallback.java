package app.relationship.ui;

public final class RewardedAdCallback implements c.c.b.c.a.p {
    public final ExploreFragment fragment;

    public RewardedAdCallback(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Access is granted in prefs before the locked state is left.
     */
    @Override
    public final void a(c.c.b.c.a.f0.a_2 rewardItem) {
        ExploreFragment fragment = this.fragment;
        fragment.activity.appPrefs.markRewardedAdShown();
        fragment.mStateLayout.setActiveState("content");
    }
}
