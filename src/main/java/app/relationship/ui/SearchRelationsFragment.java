/*
 * Lists users who are in a relation with the account, filtered by free text typed into a search
 * box in the action bar. Each change of the query stores it and reloads the list from the start
 * through loadInitial(true). fetchUsers then pages through the session's filtered users with that
 * query, all star states and in-relation users only. The first load refreshes everything, while
 * the refresh hook does nothing.
 */
package app.relationship.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;

import app.account.UserDbHelper;
import app.model.FollowRecord;
import com.pellelin.unfollowers.R;

import java.util.List;

public class SearchRelationsFragment extends UserListFragment {
	/**
	 * Set to "" in onCreate and compared with the box text, so an unchanged query never triggers a
	 * reload.
	 */
	public String searchQuery;

	@Override
	public boolean shouldShowUser(FollowRecord user) {
		// Every user that fetchUsers returns stays visible: a follower or a followed user, in a
		// relation.
		return user.isFollower() || user.isFollowing();
	}

	@Override
	public void onFirstLoad() {
		refreshAll();
	}

	@Override
	public void onRefresh() {
		// nothing to do here
	}

	@Override
	public List<FollowRecord> fetchUsers(int count, int offset) {
		// count and offset pass straight through for paging; for example, count 50 with offset 100
		// asks for the third page of 50.
		return activity.sessionState.getFilteredUsers(UserDbHelper.FollowFilter.IN_RELATION_ONLY,
			UserDbHelper.StarFilter.ALL, searchQuery, count, offset);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewModel.searchEnabled = true;
		viewModel.filterEnabled = true;
		searchQuery = "";
	}

	@Override
	public String getTitle() {
		return getString(R.string.title_fragment_searchusers);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing drops any items added before, leaving the search box as the only item.
		menu.clear();

		// When activity.getSupportActionBar() is null, no search box is added at all.
		if (activity.getSupportActionBar() == null)
			return;
		final SearchView searchView = new SearchView(activity.getSupportActionBar().getThemedContext());

		searchView.setIconifiedByDefault(false);
		ImageView icon = searchView.findViewById(R.id.search_mag_icon);
		// Removes the magnifier inside the expanded box; the menu item keeps its own search icon.
		icon.setImageDrawable(null);

		searchView.setSubmitButtonEnabled(false);
		icon = searchView.findViewById(R.id.search_close_btn);
		icon.setImageResource(R.drawable.ic_close_white_24dp);

		SearchView.SearchAutoComplete searchText = searchView.findViewById(R.id.search_src_text);
		searchText.setHint(getString(R.string.action_search));
		searchText.setHintTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorTextDisable));
		searchText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorWhite));

		// Restores the stored query without submitting, so a rebuilt menu shows the current
		// filter.
		searchView.setQuery(searchQuery, false);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String query) {
				// For example, typing "ab" after "a" stores "ab" and reloads; a repeated callback
				// with "ab" leaves the list as it is.
				if (!searchQuery.equals(query)) {
					searchQuery = query;
					loadInitial(true);
				}
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				if (!searchQuery.equals(query)) {
					searchQuery = query;
					loadInitial(true);
				}
				// Submitting reloads only if the text changed, then moves focus out of the box.
				searchView.clearFocus();
				return true;
			}
		});

		MenuItem searchBox = menu.add(getString(R.string.action_search));
		searchBox.setActionView(searchView);
		searchBox.setIcon(R.drawable.ic_search_white_24dp);
		searchBox.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// Focus goes straight to the expanded box once the menu is built.
		searchView.requestFocus();
	}
}
