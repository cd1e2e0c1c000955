package com.pellelin.unfollowers.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.account.FollowDao;
import app.model.Slot;
import app.relationship.ui.UserListFragment;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppTestBase;

/** Bulk unfollow from a list, through the list's action, the worker and the server. */
@RunWith(RobolectricTestRunner.class)
public class BulkActionTest extends AppTestBase {

    @Test
    public void unfollowingSelectedNonFollowersRemovesTheRelation() throws Exception {
        FollowDao alice = signedIn("alice", "alice-pass");
        RelationshipsActivity main = syncedMainScreen(alice);
        waitFor(() -> main.tabManager.currentFragment != null && main.tabManager.currentFragment.isResumed());
        UserListFragment nonFollowers = nonFollowersList(main);
        waitFor(() -> nonFollowers.viewModel != null && nonFollowers.viewModel.users.size() == 3
                && nonFollowers.recyclerView.findViewHolderForAdapterPosition(1) != null);
        // A long press starts the selection, a tap adds a row, and the action mode's menu runs the action.
        nonFollowers.recyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        waitFor(() -> nonFollowers.recyclerView.findViewHolderForAdapterPosition(1) != null);
        nonFollowers.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(2, main.userStore.selectedUsers.size());
        nonFollowers.actionMode.getMenu().performIdentifierAction(R.id.action_unfollow, 0);
        waitFor(() -> main.userStore.reactionState.getValue() != null && main.userStore.reactionState.getValue().type == 4);
        Slot done = main.userStore.reactionState.getValue();
        assertEquals(2, done.position);
        assertNull(nonFollowers.actionMode);
        assertFalse(server.following.get(1L).contains(10L));
        assertFalse(server.following.get(1L).contains(13L));
        assertTrue(server.following.get(1L).contains(14L));
        assertEquals(1, alice.countNonFollowers(false));
    }

    @Test
    public void unfollowingTheTopOfTheListSkipsStarredUsers() throws Exception {
        FollowDao alice = signedIn("alice", "alice-pass");
        RelationshipsActivity main = syncedMainScreen(alice);
        UserListFragment nonFollowers = nonFollowersList(main);
        alice.setStarred(10L, true);
        nonFollowers.refreshAll();
        waitFor(() -> nonFollowers.viewModel.users.size() == 3 && nonFollowers.viewModel.users.get(0).isStarred());
        nonFollowers.selectUnfollowers(1);
        waitFor(() -> main.userStore.reactionState.getValue() != null && main.userStore.reactionState.getValue().type == 4);
        assertTrue(server.following.get(1L).contains(10L));
        assertFalse(server.following.get(1L).contains(13L));
        assertTrue(server.following.get(1L).contains(14L));
    }
}
