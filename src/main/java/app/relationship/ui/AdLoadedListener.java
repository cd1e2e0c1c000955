/*
 * Handles a reward earned from a rewarded ad on UnfollowersListFragment: it records the reward on
 * the account manager, then switches the fragment's second state layout to "content".
 */
package app.relationship.ui;

public final class AdLoadedListener implements com.google.android.gms.ads.OnUserEarnedRewardListener {

    public final UnfollowersListFragment fragment;

    public AdLoadedListener(UnfollowersListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
        fragment.activity.accountManager.markRewardEarned();
        fragment.stateLayout2.setActiveState("content");
    }
}
