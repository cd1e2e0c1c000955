/*
 * Handles the star toggle on a user row. The toggle's new checked state is written to the row's
 * record and to the session state under the record's insta id. If the fragment's filter no longer
 * shows the record, the row is removed from the adapter. A selection-changed event tagged with the
 * fragment's class name is then posted.
 */
package app.ui.items;

import android.view.View;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import app.relationship.ui.UserListFragment;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

import app.model.FollowRecord;

import java.util.Objects;

public final class ToggleCheckListener
implements View.OnClickListener {
    public final UserRecyclerAdapter holder;
    public final UserRecyclerAdapter.ViewHolder viewHolder;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(holder);
        int position = viewHolder.getAdapterPosition();
        // The clicked view must be a ToggleButton. By the time onClick runs, its checked state
        // already holds the new value.
        boolean starred = ((ToggleButton)view).isChecked();
        UserListFragment.AdapterCallback callback = (UserListFragment.AdapterCallback)holder.callback;
        Objects.requireNonNull(callback);
        // A position below zero or past the end of viewModel.users ends the click with nothing
        // saved.
        if (position < 0) return;
        if (position >= callback.fragment.viewModel.users.size()) return;
        FollowRecord followRecord = callback.fragment.viewModel.users.get(position);
        // Both the in-memory record and the session store are updated, so the list and the stored
        // state agree.
        followRecord.setStarred(starred);
        callback.fragment.activity.sessionState.setStarred(followRecord.getInstaId(), starred);
        // The same position is used for viewModel.users and for the adapter's records.
        if (!callback.fragment.shouldShowUser(followRecord)) {
            UserRecyclerAdapter adapter = callback.fragment.adapter;
            adapter.records.remove(position);
            adapter.notifyItemRemoved(position);
        }
        UserListFragment fragment = callback.fragment;
        // The event is posted whether or not the row was removed.
        fragment.activity.userStore.postEvent(RelationshipsActivity.Selection.changed(fragment.getClass().getName()));
    }

    public ToggleCheckListener(UserRecyclerAdapter userRecyclerAdapter, UserRecyclerAdapter.ViewHolder viewHolder) {
        this.holder = userRecyclerAdapter;
        this.viewHolder = viewHolder;
    }
}
