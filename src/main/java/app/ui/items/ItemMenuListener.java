/*
 * Builds and shows a popup menu for a user row when its menu button is clicked. The row's record
 * is looked up in the fragment's view model by the holder's current position. Entries are added
 * according to the record's state: unfollow-list membership, following, follower and profile
 * picture. Their order values 0 to 5 fix their order in the menu. Selections go to a
 * MenuItemClickListener bound to the fragment and that record.
 */
package app.ui.items;

import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.PopupMenu;

import app.relationship.ui.UserListFragment;
import app.relationship.ui.MenuItemClickListener;

import com.pellelin.unfollowers.R;

import app.model.FollowRecord;

import java.util.Objects;

public final class ItemMenuListener
implements View.OnClickListener {
    public final UserRecyclerAdapter holder;
    public final UserRecyclerAdapter.ViewHolder viewHolder;

    @Override
    public final void onClick(View view) {
        int titleId;
        int order;
        int itemId;
        UserRecyclerAdapter.ItemListener itemCallback = holder.callback;
        // The position is read at click time because rows can move after binding.
        // getAdapterPosition returns -1 for a holder that is no longer bound, which the check
        // below rejects.
        int position = viewHolder.getAdapterPosition();
        // The cast expects the adapter's callback to be a UserListFragment.AdapterCallback. Any
        // other type throws ClassCastException.
        UserListFragment.AdapterCallback callback = (UserListFragment.AdapterCallback)itemCallback;
        Objects.requireNonNull(callback);
        // A position outside viewModel.users ends the click without a menu.
        if (position < 0) return;
        if (position >= callback.fragment.viewModel.users.size()) return;
        FollowRecord followRecord = callback.fragment.viewModel.users.get(position);
        PopupMenu popupMenu = new PopupMenu(callback.fragment.activity, view.findViewById(R.id.showPopupMenu));
        android.view.Menu menu = popupMenu.getMenu();
        // The remove-from-unfollow-list entry uses order 0, so it appears first whenever present.
        if (followRecord.hasUnfollowRowId()) {
            menu.add(0, R.id.action_remove_from_unfollowlist, 0, R.string.action_remove_from_unfollowlist).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        // Exactly one of unfollow (order 1) or follow (order 2) is added.
        if (followRecord.isFollowing()) {
            itemId = R.id.action_unfollow;
            order = 1;
            titleId = R.string.action_unfollow;
        } else {
            itemId = R.id.action_follow;
            order = 2;
            titleId = R.string.action_follow;
        }
        menu.add(0, itemId, order, titleId).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        // The remove-follower entry, order 3, appears only when the user follows the account.
        if (followRecord.isFollower()) {
            menu.add(0, R.id.action_remove_follower, 3, R.string.action_remove_follower).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        menu.add(0, R.id.action_show_profile, 4, R.string.action_view_profile).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        // A row with the anonymous profile picture gets no view-image entry, leaving the profile
        // entry last.
        if (!followRecord.hasAnonymousProfilePic()) {
            menu.add(0, R.id.action_show_profile_image, 5, R.string.action_view_profile_image).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(callback.fragment, followRecord));
        popupMenu.show();
    }

    public ItemMenuListener(UserRecyclerAdapter userRecyclerAdapter, UserRecyclerAdapter.ViewHolder viewHolder) {
        this.holder = userRecyclerAdapter;
        this.viewHolder = viewHolder;
    }
}
