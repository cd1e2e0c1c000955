/*
 * Click handler that shows the activity's rewarded ad for the Explore screen, or a loading message
 * when no ad is ready yet. The ad's outcome is reported to a RewardedAdCallback built around the
 * same fragment.
 */
package app.relationship.ui;

import android.view.View;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

public final class ExploreShowAdClickListener implements View.OnClickListener {
    public final ExploreFragment fragment;

    public ExploreShowAdClickListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        app.relationship.ui.ExploreFragment fragment = this.fragment;
        if (!fragment.activity.isRewardedAdLoaded()) {
            fragment.activity.showMessageRes(R.string.info_loading_ad);
        } else {
            RelationshipsActivity activity = fragment.activity;
            RewardedAdCallback callback = new RewardedAdCallback(fragment);
            // The loaded state is checked again just before showing; if the ad is no longer
            // loaded, the click does nothing.
            if (activity.isRewardedAdLoaded()) {
                activity.rewardedAd.show(activity, callback);
            }
        }
    }
}
