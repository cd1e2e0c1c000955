/*
 * Applies a finished unfollow to local state and to the list. It drops the user from the pending
 * set and clears either the outgoing request or the following flag, in both the session store and
 * the record. It then updates the row or removes it, depending on whether the fragment still shows
 * that user. Finally it posts a refresh event naming the fragment's class and may show an ad whose
 * cost comes from remote config.
 */
package app.relationship.ui;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

import app.model.FollowRecord;
import app.ui.items.UserRecyclerAdapter;
import app.viewmodel.UserStore;

public final class UnfollowTask implements Runnable {
    public final UnfollowCallback owner;
    public final FollowRecord user;

    @Override
    public final void run() {
        UserStore userStore = owner.owner.activity.userStore;
        userStore.pendingUsers.remove(user);
        userStore.postEvent(RelationshipsActivity.Selection.inProgress(null));
        // For a request that is still pending, only the outgoing flag is cleared and the following
        // flag is left as it was.
        if (user.isPendingOutgoing()) {
            owner.owner.activity.sessionState.setOutgoingRequest(user.getInstaId(), false);
            user.setOutgoingRequest(false);
        } else {
            owner.owner.activity.sessionState.setFollowing(user.getInstaId(), false);
            user.setFollowing(false);
        }
        // The check runs after the flags change, so a screen that only shows followed users now
        // drops the row.
        if (owner.owner.shouldShowUser(user)) {
            owner.owner.adapter.updateItem(user);
        } else {
            UserRecyclerAdapter adapter = owner.owner.adapter;
            int indexOf = adapter.records.indexOf(user);
            // indexOf returns -1 when the record is not in the list, and then nothing is removed.
            if (indexOf > -1) {
                adapter.removeItem(indexOf);
            }
        }
        BaseRelationshipsFragment fragment = owner.owner;
        // The event carries the fragment class name, so listeners can tell which screen changed.
        fragment.activity.userStore.postEvent(RelationshipsActivity.Selection.refreshFor(fragment.getClass().getName()));
        owner.owner.activity.maybeShowAd(config.RemoteConfig.getInt("adcost_basicreaction"));
    }

    public UnfollowTask(UnfollowCallback unfollowCallback, FollowRecord user) {
        this.owner = unfollowCallback;
        this.user = user;
    }
}
