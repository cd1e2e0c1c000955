/*
 * Handles a failed remove-follower request on the UI thread side: it tells the user why, then
 * clears the user's pending mark, posts an in-progress selection with null and redraws the row so
 * it leaves its busy state.
 */
package app.relationship.ui;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import app.api.error.ApiException;
import app.model.FollowRecord;
import app.viewmodel.UserStore;

import java.util.Objects;

public final class RemoveFollowerFailedTask implements Runnable {
	public final RemoveFollowerCallback owner;
	public final ApiException response;
	public final FollowRecord user;

	public RemoveFollowerFailedTask(final RemoveFollowerCallback owner, final ApiException response, final FollowRecord user) {
		this.owner = owner;
		this.response = response;
		this.user = user;
	}

	@Override
	public final void run() {
		// Fails fast with NullPointerException before any field of the owner is touched.
		Objects.requireNonNull(owner);
		// With a response, the cool-down starts and a wait message with its minutes left is
		// shown. Without one, a generic failure message is shown.
		if (response.hasResponse()) {
			// The attempt is recorded before the minutes left are read, so the message shows the
			// freshly started cool-down.
			owner.fragment.activity.sessionState.account.recordRemoveFollowerSpam();
			RelationshipsActivity activity = owner.fragment.activity;
			activity.showMessage(owner.fragment.getString(R.string.spam_wait_remove_follower, activity.sessionState.account.getRemoveFollowerSpamMinutesLeft()));
		} else {
			owner.fragment.activity.showMessageRes(R.string.info_remove_follower_failed);
		}

		// These steps run in both branches, so the row is reset whichever message was shown.
		UserStore userStore = owner.fragment.activity.userStore;
		userStore.pendingUsers.remove(user);
		userStore.postEvent(RelationshipsActivity.Selection.inProgress(null));
		owner.fragment.adapter.updateItem(user);
	}
}
