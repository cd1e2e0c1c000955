/*
 * When an interstitial ad is dismissed, this drops the activity's reference to it and then calls
 * proceed. Clearing first means proceed runs with no interstitial held.
 */
package app.ui.events;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

public class InterstitialCloseListener extends com.google.android.gms.ads.FullScreenContentCallback {

  public final RelationshipsActivity.InterstitialLoadCallback activityRef;

  public InterstitialCloseListener(final RelationshipsActivity.InterstitialLoadCallback activityRef) {
    super();
    this.activityRef = activityRef;
  }

  @Override
  public void onAdDismissedFullScreenContent() {
    final RelationshipsActivity activity = activityRef.activity;
    activity.interstitialAd = null;
    activity.proceed();
  }
}
