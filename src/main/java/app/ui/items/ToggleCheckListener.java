package app.ui.items;

import android.view.View;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import app.relationship.ui.UserListFragment;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

import app.model.FollowRecord;

import java.util.Objects;

/**
 * Star toggle for a user row. It saves the flag, drops the row if it no longer matches the filter,
 * then dispatches a toggle event.
 */
public final class ToggleCheckListener
implements View.OnClickListener {
    public final UserRecyclerAdapter holder;
    public final UserRecyclerAdapter.ViewHolder viewHolder;

    @Override
    public final void onClick(View view) {
        UserRecyclerAdapter userRecyclerAdapter = this.holder;
        RecyclerView.ViewHolder object = this.viewHolder;
        Objects.requireNonNull(userRecyclerAdapter);
        int n = object.getAdapterPosition();
        boolean bl = ((ToggleButton)view).isChecked();
        UserListFragment.AdapterCallback callback = (UserListFragment.AdapterCallback)userRecyclerAdapter.callback;
        Objects.requireNonNull(callback);
        // An n below zero or past the end of allUsers.items ends the click with nothing saved.
        if (n < 0) return;
        if (n >= callback.fragment.allUsers.users.size()) return;
        FollowRecord followRecord = callback.fragment.allUsers.users.get(n);
        // The flag is set on the record and on the account, so both agree.
        followRecord.setStarred(bl);
        callback.fragment.activity.sessionState.setStarred(followRecord.getInstaId(), bl);
        // The same index n is used for allUsers.items and for the adapter's items.
        if (!callback.fragment.shouldShowUser(followRecord)) {
            UserRecyclerAdapter adapter = callback.fragment.adapter;
            adapter.records.remove(n);
            adapter.notifyItemRemoved(n);
        }
        UserListFragment fragment = callback.fragment;
        fragment.activity.userStore.postEvent(RelationshipsActivity.Selection.changed(fragment.getClass().getName()));
    }

    public ToggleCheckListener(UserRecyclerAdapter userRecyclerAdapter, UserRecyclerAdapter.ViewHolder viewHolder) {
        this.holder = userRecyclerAdapter;
        this.viewHolder = viewHolder;
    }
}
