/*
 * Following tab of the relationships screen, built on UserListFragment. onCreate sets the view
 * model to load on start, onFirstLoad refreshes everything, and fetchUsers pages through the
 * session's stored users restricted to followed accounts, with every star state and a null third
 * filter. shouldShowUser keeps only followed records, and the action mode menu gets an unfollow
 * item.
 */
package app.relationship.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.pellelin.unfollowers.R;

import app.account.UserDbHelper;
import app.model.FollowRecord;

import java.util.List;

public class FollowingFragment extends UserListFragment {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.viewModel.loadOnStart = true;
    }

    @Override
    public boolean shouldShowUser(FollowRecord followRecord) {
        return followRecord.isFollowing();
    }

    @Override
    public void onFirstLoad() {
        refreshAll();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onPrepareActionMode(androidx.appcompat.view.ActionMode actionMode, Menu menu) {
        menu.add(0, R.id.action_unfollow, 0, R.string.action_unfollow).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public List<FollowRecord> fetchUsers(int offset, int limit) {
        // offset and limit are passed through unchanged, so the base class controls the paging.
        return this.activity.sessionState.getFilteredUsers(UserDbHelper.FollowFilter.FOLLOWING_ONLY, UserDbHelper.StarFilter.ALL, null, offset, limit);
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_fragment_followinglist);
    }
}
