/*
 * Shows only starred users. Pages come from the session's filtered query with every follow state
 * and starred-only, and shouldShowUser applies the same test to each item. Both first load and
 * refresh reload everything. The menus add an unstar action for selections and a clear-starred
 * option that asks before running ClearStarredDialogListener.
 */
package app.relationship.ui;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.pellelin.unfollowers.R;

import app.account.UserDbHelper;
import app.model.FollowRecord;

import java.util.List;

public class StarredListFragment extends UserListFragment {
    @Override
    public List<FollowRecord> fetchUsers(int offset, int limit) {
        // offset and limit pass through unchanged, so paging is left to the caller.
        return this.activity.sessionState.getFilteredUsers(UserDbHelper.FollowFilter.ALL, UserDbHelper.StarFilter.STARRED_ONLY, null, offset, limit);
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_fragment_starreduserlist);
    }

    @Override
    public boolean shouldShowUser(FollowRecord item) {
        return item.isStarred();
    }

    @Override
    public void onPrepareActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
        menu.add(0, R.id.action_unstar, 1, R.string.action_unstar).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public void onFirstLoad() {
        refreshAll();
    }

    @Override
    public void onRefresh() {
        refreshAll();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Added after the base class's items, at order 0 in group 0.
        menu.add(0, R.id.action_clear_list, 0, R.string.action_clear_list_starred).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item goes to the base class. Returning true below marks this item handled
        // before the dialog is answered.
        if (item.getItemId() != R.id.action_clear_list) {
            return super.onOptionsItemSelected(item);
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
        builder.setTitle(R.string.action_clear_list_starred);
        builder.setMessage(R.string.message_dialog_clear_list_starred);
        builder.setPositiveButton(android.R.string.yes, new ClearStarredDialogListener(this)).setNegativeButton(android.R.string.no, null).show();
        return true;
    }
}
