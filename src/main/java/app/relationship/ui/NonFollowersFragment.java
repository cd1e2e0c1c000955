/*
 * List tab for users the account follows who do not follow back. Starred users can be hidden
 * through the account's hideStarredUsers preference. Remote config sets the page size and the
 * counts for the bulk-unfollow items, and the values depend on whether pro is active. The bulk
 * items select the top users for unfollowing, or send free users to the purchase screen. The
 * hide-starred item stores the preference and forces a reload.
 */
package app.relationship.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import app.account.UserDbHelper;
import app.model.FollowRecord;
import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.PurchaseActivity;

import java.util.List;

public class NonFollowersFragment extends UserListFragment {

	@Override
	public boolean shouldShowUser(FollowRecord user) {
		// Matches the star filter used in fetchUsers: starred users are excluded only when hiding
		// is on. For example, a starred user who is followed but does not follow back stays
		// visible with hiding off and is dropped with hiding on.
		return user.isFollowing() && !user.isFollower() && (!activity.sessionState.account.isHideStarredUsers() || !user.isStarred());
	}

	@Override
	public List<FollowRecord> fetchUsers(int offset, int count) {
		UserDbHelper.StarFilter starFilter = activity.sessionState.account.isHideStarredUsers() ? UserDbHelper.StarFilter.NON_STARRED_ONLY : UserDbHelper.StarFilter.ALL;
		return activity.sessionState.getFilteredUsers(UserDbHelper.FollowFilter.NON_FOLLOWERS_ONLY, starFilter, null, offset, count);
	}

	@Override
	public void loadInitial(boolean force) {
		int limit;
		// Pro users load as many users as one pro bulk action may take, and other users load the
		// configured list maximum.
		if (activity.accountManager.isProActive()) {
			limit = config.RemoteConfig.getInt("max_reaction_count_at_once_for_pro_use");
		} else {
			limit = config.RemoteConfig.getInt("max_user_at_once_in_user_list");
		}
		loadUsers(force, limit);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		int freeCount = config.RemoteConfig.getInt("max_reaction_count_at_once_for_free_use");
		menu.add(0, R.id.action_unfollow_top, 0, getString(R.string.action_unfollow_top, freeCount)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		int proCount = config.RemoteConfig.getInt("max_reaction_count_at_once_for_pro_use");
		// The pro item is added only when it offers more than the free one. Without pro, it
		// appears in grey, and only when storemode is 1 and buyable_skus is not empty. Otherwise
		// it is left out.
		if (proCount > freeCount) {
			MenuItem menuItem = null;
			if (activity.accountManager.isProActive()) {
				menuItem = menu.add(0, R.id.action_unfollow_top_pro, 1, getString(R.string.action_unfollow_top, proCount));
				menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			} else if (config.RemoteConfig.getInt("storemode") == 1 && !TextUtils.isEmpty(config.RemoteConfig.getValue("buyable_skus"))) {
				// Pro-only option is shown greyed out for free users
				SpannableString spannableString = new SpannableString(getString(R.string.action_unfollow_top, proCount));
				spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				menuItem = menu.add(0, R.id.action_unfollow_top_pro, 1, spannableString);
				menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			}
		}
		menu
				.add(0, R.id.action_hide_starred, 2, R.string.action_hidestarred)
				.setCheckable(true)
				.setChecked(activity.sessionState.account.isHideStarredUsers())
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_unfollow_top) {
			int freeCount = config.RemoteConfig.getInt("max_reaction_count_at_once_for_free_use");
			selectUnfollowers(freeCount);
			return true;
		} else if (item.getItemId() == R.id.action_unfollow_top_pro) {
			if (activity.accountManager.isProActive()) {
				int proCount = config.RemoteConfig.getInt("max_reaction_count_at_once_for_pro_use");
				selectUnfollowers(proCount);
			} else {
				// Without pro, the item opens the purchase screen instead of selecting users.
				Intent purchaseActivity = new Intent(activity, PurchaseActivity.class);
				activity.startActivity(purchaseActivity);
			}
			return true;
		} else if (item.getItemId() == R.id.action_hide_starred) {
			// The new state is the opposite of the current check mark, because an options menu
			// does not toggle checkable items by itself.
			boolean hideStarred = !item.isChecked();
			item.setChecked(hideStarred);
			activity.sessionState.account.preferences.edit().putBoolean("hideStarredUsers", hideStarred).apply();
			// Reloads with force, so the list and the star filter use the stored preference at
			// once.
			loadInitial(true);
			return false;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onRefresh() {
		refreshAll();
	}

	@Override
	public String getTitle() {
		return getString(R.string.title_fragment_nonfollowerslist);
	}

	@Override
	public void onPrepareActionMode(ActionMode actionMode, Menu menu) {
		menu.add(0, R.id.action_unfollow, 0, R.string.action_unfollow).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(0, R.id.action_star, 1, R.string.action_star).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
	}

	@Override
	public void onFirstLoad() {
		refreshAll();
	}
}
