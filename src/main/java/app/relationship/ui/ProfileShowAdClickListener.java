package app.relationship.ui;

import android.view.View;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

public final class ProfileShowAdClickListener implements View.OnClickListener {
  public final ProfileFragment fragment;

  @Override
  public final void onClick(View view) {
    // Until the ad is ready, a click only shows a loading message. After that, the activity and a
    // RewardEarnedListener are passed to rewardedAd.show.
    if (!fragment.activity.isRewardedAdLoaded()) {
      fragment.activity.showMessageRes(R.string.info_loading_ad);
    } else {
      RelationshipsActivity activity = fragment.activity;
      RewardEarnedListener listener = new RewardEarnedListener(fragment);
      if (activity.isRewardedAdLoaded()) {
        activity.rewardedAd.show(activity, listener);
      }
    }
  }

  public ProfileShowAdClickListener(ProfileFragment fragment) {
    this.fragment = fragment;
  }
}
