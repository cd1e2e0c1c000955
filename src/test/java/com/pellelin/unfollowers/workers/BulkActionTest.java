package com.pellelin.unfollowers.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.account.FollowDao;
import app.account.UserDbHelper;
import app.model.FollowRecord;
import app.model.Slot;
import app.relationship.ui.UserListFragment;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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
        waitFor(() -> nonFollowers.viewModel != null && nonFollowers.viewModel.users.size() == 3);
        List<FollowRecord> users = alice.getFilteredUsers(UserDbHelper.FollowFilter.NON_FOLLOWERS_ONLY, UserDbHelper.StarFilter.ALL, null, 0, 2);
        nonFollowers.performBulkAction("unfollow", users);
        waitFor(() -> main.userStore.reactionState.getValue() != null && main.userStore.reactionState.getValue().type == 4);
        Slot done = main.userStore.reactionState.getValue();
        assertEquals(2, done.position);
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
