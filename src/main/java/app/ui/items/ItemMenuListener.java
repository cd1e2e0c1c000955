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

/**
 * Builds a popup menu from the row's record and routes item clicks to MenuItemClickListener.
 */
public final class ItemMenuListener
implements View.OnClickListener {
    public final UserRecyclerAdapter holder;
    public final UserRecyclerAdapter.ViewHolder viewHolder;

    @Override
    public final void onClick(View view) {
        int n;
        int n3;
        UserRecyclerAdapter userRecyclerAdapter = this.holder;
        RecyclerView.ViewHolder object = this.viewHolder;
        UserRecyclerAdapter.ItemListener itemCallback = userRecyclerAdapter.callback;
        int n2 = object.getAdapterPosition();
        UserListFragment.AdapterCallback callback = (UserListFragment.AdapterCallback)itemCallback;
        Objects.requireNonNull(callback);
        // An n2 outside allUsers.items ends the click without a menu.
        if (n2 < 0) return;
        if (n2 >= callback.fragment.allUsers.users.size()) return;
        FollowRecord followRecord = callback.fragment.allUsers.users.get(n2);
        PopupMenu popupMenu = new PopupMenu(callback.fragment.activity, view.findViewById(R.id.showPopupMenu));
        android.view.Menu menu = popupMenu.getMenu();
        // Only records with an unfollow row id get the remove-from-list entry, at order 0.
        if (followRecord.hasUnfollowRowId()) {
            menu.add(0, R.id.action_remove_from_unfollowlist, 0, R.string.action_remove_from_unfollowlist).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        // Exactly one of unfollow (order 1) or follow (order 2) is added. n2 is reused here as the
        // item id.
        if (followRecord.isFollowing()) {
            n2 = R.id.action_unfollow;
            n3 = 1;
            n = R.string.action_unfollow;
        } else {
            n2 = R.id.action_follow;
            n3 = 2;
            n = R.string.action_follow;
        }
        menu.add(0, n2, n3, n).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        // Orders 3, 4 and 5 keep the remaining entries in a fixed sequence whichever of them are
        // present.
        if (followRecord.isFollower()) {
            menu.add(0, R.id.action_remove_follower, 3, R.string.action_remove_follower).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        menu.add(0, R.id.action_show_profile, 4, R.string.action_view_profile).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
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
