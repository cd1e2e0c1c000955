/*
 * Once the rewarded ad is dismissed, this clears the activity's reference to it so the activity no
 * longer holds the shown ad.
 */
package app.ui.events;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

public class AdDismissListener extends com.google.android.gms.ads.FullScreenContentCallback {

  public final RelationshipsActivity.RewardedAdLoadCallback outer;

  public AdDismissListener(final RelationshipsActivity.RewardedAdLoadCallback outer) {
    super();
    this.outer = outer;
  }

  @Override
  public void onAdDismissedFullScreenContent() {
    outer.activity.rewardedAd = null;
  }
}
