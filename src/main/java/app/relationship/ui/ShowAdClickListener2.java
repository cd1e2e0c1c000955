package app.relationship.ui;

import android.view.View;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

public final class ShowAdClickListener2 implements View.OnClickListener {
  public final ProfileFragment fragment;

  @Override
  public final void onClick(View view) {
    // Until the ad is ready, a click only shows a loading message. After that, the activity and a
    // RewardEarnedListener are passed to rewardedAd.b.
    if (!fragment.activity.isAdReady()) {
      fragment.activity.showMessageRes(R.string.info_loading_ad);
    } else {
      RelationshipsActivity activity = fragment.activity;
      RewardEarnedListener listener = new RewardEarnedListener(fragment);
      if (activity.isAdReady()) {
        activity.rewardedAd.show(activity, listener);
      }
    }
  }

  public ShowAdClickListener2(ProfileFragment fragment) {
    this.fragment = fragment;
  }
}
