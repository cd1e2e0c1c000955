/*
 * List tab for users who follow the account but are not followed back. It pages users with the
 * non-following filter and keeps a row only while that relationship holds. In selection mode it
 * offers follow and remove-follower. It refreshes all data on first load, and pull-to-refresh does
 * nothing.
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

public class NonFollowingFragment extends UserListFragment {

	@Override
	public List<FollowRecord> fetchUsers(int offset, int count) {
		return activity.sessionState.getFilteredUsers(UserDbHelper.FollowFilter.NON_FOLLOWING_ONLY, UserDbHelper.StarFilter.ALL, null, offset, count);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewModel.initialized = true;
	}

	@Override
	public String getTitle() {
		return getString(R.string.title_fragment_nonfollowinglist);
	}

	@Override
	public boolean shouldShowUser(FollowRecord user) {
		// A successful follow or a follower removal makes this false, so the row is dropped from
		// the tab.
		return !user.isFollowing() && user.isFollower();
	}

	@Override
	public void onPrepareActionMode(ActionMode actionMode, Menu menu) {
		menu.add(0, R.id.action_follow, 0, R.string.action_follow).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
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
