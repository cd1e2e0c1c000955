/*
 * Handles the popup menu of one user row, with one listener per row and user. It removes the user
 * from the local unfollow list, opens the profile or profile picture, or sends a follow, unfollow
 * or remove-follower request. Each request is first checked against the account's matching spam
 * wait; removing a follower also needs a private account, and otherwise a dialog offers to set it.
 * Accepted requests mark the user pending in UserStore before they are enqueued with a callback
 * for the reply.
 */
package app.relationship.ui;

import android.view.MenuItem;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import app.model.FollowRecord;
import app.viewmodel.UserStore;

public final class MenuItemClickListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
  public final UserListFragment fragment;

  public final FollowRecord user;

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    if (item.getItemId() == R.id.action_remove_from_unfollowlist) {
      // Deletes the user's unfollow-table row and its list row, as the bulk menu does for each
      // selected user.
      fragment.removeFromUnfollowList(user);
    } else if (item.getItemId() == R.id.action_follow) {
      // While the account's follow spam wait is active, only a message with the minutes left is
      // shown and no request is sent.
      if (fragment.activity.sessionState.account.isFollowSpamActive()) {
        RelationshipsActivity activity = fragment.activity;
        activity.showMessage(fragment.getString(R.string.spam_wait_follow, activity.sessionState.account.getFollowSpamMinutesLeft()));
      } else {
        UserStore store = fragment.activity.userStore;
        // The pending mark, the in-progress event and the row redraw come before the request, so
        // the row shows the pending state while it runs; FollowCallback reports the outcome on the
        // UI thread.
        store.pendingUsers.add(user);
        store.postEvent(RelationshipsActivity.Selection.inProgress(null));
        fragment.adapter.updateItem(user);
        fragment.activity.sessionState.session.friendships.buildCreateFriendship(user.getInstaId()).enqueue(new FollowCallback(fragment, user));
      }
    } else if (item.getItemId() == R.id.action_unfollow) {
      if (fragment.activity.sessionState.account.isUnfollowSpamActive()) {
        RelationshipsActivity activity = fragment.activity;
        activity.showMessage(fragment.getString(R.string.spam_wait_unfollow, activity.sessionState.account.getUnfollowSpamMinutesLeft()));
      } else {
        UserStore store = fragment.activity.userStore;
        store.pendingUsers.add(user);
        store.postEvent(RelationshipsActivity.Selection.inProgress(null));
        fragment.adapter.updateItem(user);
        // Same order as following, with UnfollowCallback handling the reply.
        fragment.activity.sessionState.session.friendships.buildUnfollow(user.getInstaId()).enqueue(new UnfollowCallback(fragment, user));
      }
    } else if (item.getItemId() == R.id.action_remove_follower) {
      if (fragment.activity.sessionState.account.isRemoveFollowerSpamActive()) {
        RelationshipsActivity activity = fragment.activity;
        activity.showMessage(fragment.getString(R.string.spam_wait_remove_follower, activity.sessionState.account.getRemoveFollowerSpamMinutesLeft()));
      } else if (!fragment.activity.sessionState.account.isPrivate()) {
        // removing followers requires a private account
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.activity);
        builder.setTitle(R.string.uppsss);
        builder.setMessage(R.string.alert_privateaccount_required);
        builder.setCancelable(true);
        // The positive button only starts the request that makes the account private; the follower
        // is not queued, so the removal must be chosen again.
        builder.setPositiveButton(R.string.action_set_private_account, new SetPrivateAccountListener(fragment))
                .setNegativeButton(R.string.action_cancel, null).show();
      } else {
        UserStore store = fragment.activity.userStore;
        store.pendingUsers.add(user);
        store.postEvent(RelationshipsActivity.Selection.inProgress(null));
        fragment.adapter.updateItem(user);
        fragment.activity.sessionState.session.friendships.buildRemoveFollower(user.getInstaId()).enqueue(new RemoveFollowerCallback(fragment, user));
      }
    } else if (item.getItemId() == R.id.action_show_profile) {
      RelationshipsActivity activity = fragment.activity;
      activity.showUserFragment(user.getInstaId(), user.getUserName());
    } else if (item.getItemId() == R.id.action_show_profile_image) {
      RelationshipsActivity activity = fragment.activity;
      activity.showProfilePicture(user.getInstaId());
    }
    // Returning false in every branch reports the click to the popup menu as not consumed.
    return false;
  }

  public MenuItemClickListener(UserListFragment fragment, FollowRecord user) {
    this.fragment = fragment;
    this.user = user;
  }
}
