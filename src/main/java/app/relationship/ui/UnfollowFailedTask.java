/*
 * Applies a failed unfollow to the screen: it explains the failure, clears the user's pending mark
 * and redraws that user's row unchanged. An error that carries a server response is recorded as
 * unfollow spam, and the message gives the minutes left to wait. Any other error shows a generic
 * failure message.
 */
package app.relationship.ui;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import app.api.error.ApiException;
import app.model.FollowRecord;
import app.viewmodel.UserStore;

import java.util.Objects;

public final class UnfollowFailedTask implements Runnable {
    public final UnfollowCallback owner;
    public final ApiException response;
    public final FollowRecord user;

    @Override
    public final void run() {
        Objects.requireNonNull(owner);
        if (response.hasResponse()) {
            owner.owner.activity.sessionState.account.recordUnfollowSpam();
            UserListFragment fragment = owner.owner;
            RelationshipsActivity activity = fragment.activity;
            activity.showMessage(fragment.getString(R.string.spam_wait_unfollow, activity.sessionState.account.getUnfollowSpamMinutesLeft()));
        } else {
            owner.owner.activity.showMessageRes(R.string.info_unfollow_failed);
        }
        // The pending mark is cleared in both cases, so the row stops showing as busy. The empty
        // in-progress event lets observers update their busy state.
        UserStore userStore = owner.owner.activity.userStore;
        userStore.pendingUsers.remove(user);
        userStore.postEvent(RelationshipsActivity.Selection.inProgress(null));
        owner.owner.adapter.updateItem(user);
    }

    public UnfollowFailedTask(UnfollowCallback owner, ApiException response, FollowRecord user) {
        this.owner = owner;
        this.response = response;
        this.user = user;
    }
}
