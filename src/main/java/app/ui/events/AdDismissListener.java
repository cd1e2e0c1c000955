package app.ui.events;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

public class AdDismissListener extends c.c.b.c.a.l {

  public final RelationshipsActivity.RewardedAdLoadCallback outer;

  public AdDismissListener(final RelationshipsActivity.RewardedAdLoadCallback outer) {
    super();
    this.outer = outer;
  }

  @Override
  public void a() {
    // Only clears the rewarded ad reference; nothing else follows.
    outer.activity.rewardedInterstitialAd = null;
  }
}
