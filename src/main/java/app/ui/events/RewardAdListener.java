package app.ui.events;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

public final class RewardAdListener implements c.c.b.c.a.p {

  public final RelationshipsActivity activity;

  public RewardAdListener(final RelationshipsActivity activity) {
    this.activity = activity;
  }

  /**
   * The reward argument is ignored; only the "adcost_decrement_after_reward" value is passed to
   * trackEvent.
   */
  @Override
  public final void a(final c.c.b.c.a.f0.a_2 reward) {
    final long decrementAfterReward = config.RemoteConfig.getInt("adcost_decrement_after_reward");
    activity.appPrefs.updateAdRotation(decrementAfterReward);
  }
}
