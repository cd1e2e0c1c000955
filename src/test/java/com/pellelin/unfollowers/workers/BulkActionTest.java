/*
 * Runs bulk unfollow from alice's non-followers list end to end: row selection by long press and
 * tap, the action mode's unfollow item or selectUnfollowers, the worker, and the server's
 * following sets. The test waits on the user store's reaction state, then checks both the server's
 * relations and the local count.
 */
package com.pellelin.unfollowers.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.account.FollowDao;
import app.model.Slot;
import app.relationship.ui.UserListFragment;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testsupport.AppTestBase;

/** Bulk unfollow from a list, through the list's action, the worker and the server. */
@RunWith(RobolectricTestRunner.class)
public class BulkActionTest extends AppTestBase {

    /** A long press as a finger makes it: down, held past the long-press timeout, then up. */
    private static void pressAndHold(View row) {
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The looper is run for twice the long-press timeout so the long-press callback posted on
        // ACTION_DOWN fires before the finger lifts; with a 400 ms timeout it runs 800 ms.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 2L, TimeUnit.MILLISECONDS);
        // The up event keeps the same downTime and the same point (10, 10), so it ends the same
        // gesture without any move.
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void unfollowingSelectedNonFollowersRemovesTheRelation() throws Exception {
        FollowDao alice = signedIn("alice", "alice-pass");
        RelationshipsActivity main = syncedMainScreen(alice);
        waitFor(() -> main.tabManager.currentFragment != null && main.tabManager.currentFragment.isResumed());
        UserListFragment nonFollowers = nonFollowersList(main);
        // After the first sync alice has three non-followers, and row 1 must be bound before it
        // can be tapped.
        waitFor(() -> nonFollowers.viewModel != null && nonFollowers.viewModel.users.size() == 3
                && nonFollowers.recyclerView.findViewHolderForAdapterPosition(1) != null);
        // A long press starts the selection, and lifting the finger does not unselect the row; a tap
        // adds a row, and the action mode's menu runs the action.
        pressAndHold(nonFollowers.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        // The wait is repeated because starting the selection can rebind the rows.
        waitFor(() -> nonFollowers.recyclerView.findViewHolderForAdapterPosition(1) != null);
        nonFollowers.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The selection holds row 0 from the long press and row 1 from the tap.
        assertEquals(2, main.userStore.selectedUsers.size());
        nonFollowers.actionMode.getMenu().performIdentifierAction(R.id.action_unfollow, 0);
        // The test treats reaction state type 4 as the end of the run and waits for it.
        waitFor(() -> main.userStore.reactionState.getValue() != null && main.userStore.reactionState.getValue().type == 4);
        Slot done = main.userStore.reactionState.getValue();
        // The final position is expected to be 2, the same as the number of selected rows.
        assertEquals(2, done.position);
        assertNull(nonFollowers.actionMode);
        assertFalse(server.following.get(1L).contains(10L));
        assertFalse(server.following.get(1L).contains(13L));
        assertTrue(server.following.get(1L).contains(14L));
        // Of users 10, 13 and 14, the first two are unfollowed on the server and 14 stays, so the
        // local non-follower count drops from 3 to 1.
        assertEquals(1, alice.countNonFollowers(false));
    }

    @Test
    public void unfollowingTheTopOfTheListSkipsStarredUsers() throws Exception {
        FollowDao alice = signedIn("alice", "alice-pass");
        RelationshipsActivity main = syncedMainScreen(alice);
        UserListFragment nonFollowers = nonFollowersList(main);
        // Starring user 10 and refreshing moves it to the top of the list, which the wait checks
        // through users.get(0).
        alice.setStarred(10L, true);
        nonFollowers.refreshAll();
        waitFor(() -> nonFollowers.viewModel.users.size() == 3 && nonFollowers.viewModel.users.get(0).isStarred());
        // Asking for the top one user skips the starred 10, so 13 is unfollowed and 10 and 14
        // remain followed.
        nonFollowers.selectUnfollowers(1);
        waitFor(() -> main.userStore.reactionState.getValue() != null && main.userStore.reactionState.getValue().type == 4);
        assertTrue(server.following.get(1L).contains(10L));
        assertFalse(server.following.get(1L).contains(13L));
        assertTrue(server.following.get(1L).contains(14L));
    }
}
