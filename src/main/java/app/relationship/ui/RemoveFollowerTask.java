package app.relationship.ui;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

import app.model.FollowRecord;
import app.viewmodel.UserStore;
import config.RemoteConfig;

/**
 * Applies a completed follower removal to local state: pending mark, stored relation, follower flag
 * and the lists in every tab.
 */
public final class RemoveFollowerTask implements Runnable {
	public final RemoveFollowerCallback owner;
	public final FollowRecord user;

	public RemoveFollowerTask(final RemoveFollowerCallback owner, final FollowRecord user) {
		this.owner = owner;
		this.user = user;
	}

	@Override
	public final void run() {
		UserStore userStore = owner.fragment.activity.userStore;
		// The pending mark is cleared first so the row refreshes in its normal state.
		userStore.pendingUsers.remove(user);
		userStore.postEvent(RelationshipsActivity.Selection.inProgress(null));

		// update lists
		owner.fragment.activity.sessionState.setFollower(user.getInstaId(), false);
		user.setFollower(false);

		// if user is in this tab, update, else remove
		if (owner.fragment.shouldShowUser(user)) {
			owner.fragment.adapter.updateItem(user);
		} else {
			// indexOf gives -1 when the user is not listed, and then nothing is removed.
			int idx = owner.fragment.adapter.records.indexOf(user);
			if (idx > -1)
				owner.fragment.adapter.removeItem(idx);
		}

		// notify other lists to update
		owner.fragment.activity.userStore.postEvent(RelationshipsActivity.Selection.refreshFor(
			owner.fragment.getClass().getName()));

		owner.fragment.activity.maybeShowAd(RemoteConfig.getInt("adcost_basicreaction"));
	}
}
