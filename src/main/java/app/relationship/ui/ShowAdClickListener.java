/*
 * Button handler that plays the activity's rewarded ad if one is loaded. It passes
 * AdLoadedListener, so an earned reward unlocks the fragment's content. If no ad is ready yet, it
 * only shows a loading message.
 */
package app.relationship.ui;

import android.view.View;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

public final class ShowAdClickListener implements View.OnClickListener {

    public final UnfollowersListFragment fragment;

    @Override
    public final void onClick(View view) {
        if (!fragment.activity.isRewardedAdLoaded()) {
            fragment.activity.showMessageRes(R.string.info_loading_ad);
        } else {
            RelationshipsActivity relationshipsActivity = fragment.activity;
            AdLoadedListener listener = new AdLoadedListener(fragment);
            if (relationshipsActivity.isRewardedAdLoaded()) {
                relationshipsActivity.rewardedAd.show(relationshipsActivity, listener);
            }
        }
    }

    public ShowAdClickListener(UnfollowersListFragment fragment) {
        this.fragment = fragment;
    }
}
