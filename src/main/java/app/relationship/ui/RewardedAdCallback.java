/*
 * Runs when the user earns a rewarded-ad reward: it grants access through the account manager and
 * switches ExploreFragment straight to content, without waiting for onResume.
 */
package app.relationship.ui;

public final class RewardedAdCallback implements com.google.android.gms.ads.OnUserEarnedRewardListener {
    public final ExploreFragment fragment;

    public RewardedAdCallback(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
        fragment.activity.accountManager.grantRewardedAccess();
        fragment.mStateLayout.setActiveState("content");
    }
}
