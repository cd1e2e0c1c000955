/*
 * Applies a successful follow to local state and to the current list. A requested status sets the
 * outgoing-request flag, and any other status sets the following flag, both in the session store
 * and on the record. The row is then redrawn if this tab still shows the user, or removed if it
 * does not. Other tabs are then told to refresh, and an ad may be shown.
 */
package app.relationship.ui;

import api.response.FriendshipResponse;
import app.model.FollowRecord;
import app.ui.items.UserRecyclerAdapter;
import app.viewmodel.UserStore;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

public final class FollowStatusUpdater implements Runnable {
    public final FollowCallback owner;
    public final FollowRecord user;
    public final FriendshipResponse relationship;

    @Override
    public final void run() {
        UserStore userStore = owner.owner.activity.userStore;
        userStore.pendingUsers.remove(user);
        userStore.postEvent(RelationshipsActivity.Selection.inProgress(null));
        if (relationship.getFriendshipStatus().isRequested()) {
            owner.owner.activity.sessionState.setOutgoingRequest(user.getInstaId(), true);
            user.setOutgoingRequest(true);
        } else {
            owner.owner.activity.sessionState.setFollowing(user.getInstaId(), true);
            user.setFollowing(true);
        }
        if (owner.owner.shouldShowUser(user)) {
            owner.owner.adapter.updateItem(user);
        } else {
            UserRecyclerAdapter adapter = owner.owner.adapter;
            // indexOf returns -1 when the record is not in the adapter, and in that case nothing
            // is removed.
            int indexOf = adapter.records.indexOf(user);
            if (indexOf > -1) {
                adapter.removeItem(indexOf);
            }
        }
        BaseRelationshipsFragment fragment = owner.owner;
        // Posting this fragment's class name tells other tabs which fragment caused the change.
        fragment.activity.userStore.postEvent(RelationshipsActivity.Selection.refreshFor(fragment.getClass().getName()));
        owner.owner.activity.maybeShowAd(config.RemoteConfig.getInt("adcost_basicreaction"));
    }

    public FollowStatusUpdater(FollowCallback owner, FollowRecord user, FriendshipResponse relationship) {
        this.owner = owner;
        this.user = user;
        this.relationship = relationship;
    }
}
