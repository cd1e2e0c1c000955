/*
 * When a rewarded ad's reward is earned, this reads the remote config value
 * adcost_decrement_after_reward and passes it to the account manager's trackEvent; the reward item
 * is not read.
 */
package app.ui.events;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

public final class RewardAdListener implements com.google.android.gms.ads.OnUserEarnedRewardListener {

  public final RelationshipsActivity activity;

  public RewardAdListener(final RelationshipsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onUserEarnedReward(final com.google.android.gms.ads.rewarded.RewardItem reward) {
    final int decrementAfterReward = config.RemoteConfig.getInt("adcost_decrement_after_reward");
    activity.accountManager.trackEvent(decrementAfterReward);
  }
}
