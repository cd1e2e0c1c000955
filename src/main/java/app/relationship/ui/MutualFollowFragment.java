/*
 * List tab for users who follow the account and are also followed by it. It pages users from the
 * session store with the mutual filter and keeps a row only while both flags hold. In selection
 * mode it offers unfollow and remove-follower. It refreshes all data on first load, and
 * pull-to-refresh does nothing.
 */
package app.relationship.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import app.account.UserDbHelper;
import app.model.FollowRecord;
import com.pellelin.unfollowers.R;

import java.util.List;

public class MutualFollowFragment extends UserListFragment {

	@Override
	public List<FollowRecord> fetchUsers(int offset, int count) {
		return activity.sessionState.getFilteredUsers(UserDbHelper.FollowFilter.MUTUAL_FOLLOW_ONLY, UserDbHelper.StarFilter.ALL, null, offset, count);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewModel.initialized = true;
	}

	@Override
	public String getTitle() {
		return getString(R.string.title_fragment_mutualfollowlist);
	}

	@Override
	public boolean shouldShowUser(FollowRecord user) {
		// After an unfollow or a follower removal, one of these flags becomes false, so the row
		// leaves this tab.
		return user.isFollowing() && user.isFollower();
	}

	@Override
	public void onPrepareActionMode(ActionMode actionMode, Menu menu) {
		menu.add(0, R.id.action_unfollow, 0, R.string.action_unfollow).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(0, R.id.action_remove_follower, 1, R.string.action_remove_follower).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onFirstLoad() {
		refreshAll();
	}
}
