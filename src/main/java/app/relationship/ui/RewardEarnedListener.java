/*
 * When a rewarded ad reports an earned reward, counts the ad on the account manager and switches
 * the profile's locked state layout to its "content" state.
 */
package app.relationship.ui;

public final class RewardEarnedListener implements com.google.android.gms.ads.OnUserEarnedRewardListener {
  public final ProfileFragment fragment;

  @Override
  public final void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem adResult) {
    fragment.activity.accountManager.increaseAdCount();
    fragment.stateLayoutWithLocked.setActiveState("content");
  }

  public RewardEarnedListener(ProfileFragment fragment) {
    this.fragment = fragment;
  }
}
