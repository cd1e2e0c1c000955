/*
 * Applies a failed follow request to the screen: it explains the failure, clears the user's
 * pending mark and redraws that user's row. An error that carries a server response is recorded as
 * follow spam, and the message gives the minutes left to wait. Any other error shows a generic
 * follow-failed message.
 */
package app.relationship.ui;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import app.api.error.ApiException;
import app.model.FollowRecord;
import app.viewmodel.UserStore;

import java.util.Objects;

public final class FollowFailedTask implements Runnable {
    public final FollowCallback owner;
    public final ApiException response;
    public final FollowRecord user;

    @Override
    public final void run() {
        Objects.requireNonNull(owner);
        if (response.hasResponse()) {
            owner.owner.activity.sessionState.account.recordFollowSpam();
            UserListFragment fragment = owner.owner;
            RelationshipsActivity activity = fragment.activity;
            activity.showMessage(fragment.getString(R.string.spam_wait_follow, activity.sessionState.account.getFollowSpamMinutesLeft()));
        } else {
            owner.owner.activity.showMessageRes(R.string.info_follow_failed);
        }
        UserStore userStore = owner.owner.activity.userStore;
        // The pending mark is cleared in both cases, so the row stops showing as busy.
        userStore.pendingUsers.remove(user);
        userStore.postEvent(RelationshipsActivity.Selection.inProgress(null));
        owner.owner.adapter.updateItem(user);
    }

    public FollowFailedTask(FollowCallback owner, ApiException response, FollowRecord user) {
        this.owner = owner;
        this.response = response;
        this.user = user;
    }
}
