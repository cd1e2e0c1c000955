/*
 * When the broadcast response has a reel, wraps it in a one-item list, gives the profile picture a
 * story border with padding, and makes a click on the picture start a StoryClickListener for that
 * list. A response without a reel changes nothing.
 */
package app.relationship.ui;

import com.pellelin.unfollowers.R;

import api.response.BroadcastReelResponse;

import java.util.ArrayList;

public final class StoryTrayObserver implements androidx.lifecycle.Observer<BroadcastReelResponse> {
    public final ProfileFragment fragment;

    public StoryTrayObserver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(BroadcastReelResponse response) {
        if (response.getReel() != null) {
            ArrayList list = new ArrayList<>();
            list.add(response.getReel());
            fragment.profilePic.setBackground(androidx.core.content.ContextCompat.getDrawable(fragment.activity, R.drawable.story_border_square));
            // 8dp of padding so the story border shows around the picture
            int padding = Math.round(fragment.activity.getResources().getDisplayMetrics().densityDpi / 160.0F * 8.0F);
            fragment.profilePic.setPadding(padding, padding, padding, padding);
            fragment.profilePic.setOnClickListener(new StoryClickListener(fragment, list));
        }
    }
}
