/*
 * Runs the sync worker against the seed server and checks what the follow database then holds: the
 * non-follower, non-following and mutual lists and the unfollowers. The second test removes one
 * follower on the server, syncs again with a non-follower threshold and expects the unfollower to
 * appear in the database, in a notification and on the detective tab.
 */
package com.pellelin.unfollowers.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.account.FollowDao;
import app.account.UserDbHelper;
import app.model.FollowRecord;
import app.relationship.ui.UnfollowersListFragment;
import app.work.WorkScheduler;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppTestBase;

/** The sync of followers and following into the database, and what the lists read from it. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends AppTestBase {

    /**
     * A threshold of 0 is passed.
     */
    static void sync(FollowDao state) throws InterruptedException {
        sync(state, 0);
    }

    /** A sync that also notifies of more than minNonFollowers non-followers. */
    static void sync(FollowDao state, int minNonFollowers) throws InterruptedException {
        // before is 0 for an account that has never synced, so the first finished sync always
        // moves the date past it.
        long before = state.account.getDateLastSyncUserList() == null ? 0 : state.account.getDateLastSyncUserList().getTime();
        WorkScheduler.schedule(state.account.getInstaId(), true, minNonFollowers, true);
        // The wait needs both a newer sync date and workDone, because a sync can queue further
        // work at its end and that work must also finish.
        waitFor(() -> state.account.getDateLastSyncUserList() != null && state.account.getDateLastSyncUserList().getTime() > before
                && workDone());
    }

    /**
     * The ids keep the records' order, so the list assertions also check the order that
     * getFilteredUsers returns.
     */
    static List<Long> ids(List<FollowRecord> records) {
        List<Long> out = new ArrayList<>();
        for (FollowRecord record : records)
            out.add(record.getInstaId());
        return out;
    }

    @Test
    public void syncStoresRelationsAndListsReadThem() throws Exception {
        FollowDao alice = signedIn("alice", "alice-pass");
        sync(alice);
        // alice follows 10..14; 11, 12, 15 and 16 follow her.
        assertEquals(3, alice.countNonFollowers(false));
        // Following 10 to 14 minus followers 11, 12, 15 and 16 leaves 10, 13 and 14; 15 and 16 are
        // followers not followed; 11 and 12 are mutual.
        assertEquals(List.of(10L, 13L, 14L), ids(alice.getFilteredUsers(UserDbHelper.FollowFilter.NON_FOLLOWERS_ONLY, UserDbHelper.StarFilter.ALL, null, 0, 50)));
        assertEquals(List.of(15L, 16L), ids(alice.getFilteredUsers(UserDbHelper.FollowFilter.NON_FOLLOWING_ONLY, UserDbHelper.StarFilter.ALL, null, 0, 50)));
        assertEquals(List.of(11L, 12L), ids(alice.getFilteredUsers(UserDbHelper.FollowFilter.MUTUAL_FOLLOW_ONLY, UserDbHelper.StarFilter.ALL, null, 0, 50)));
        // One sync gives nothing earlier to compare against, so no unfollowers are expected yet.
        assertTrue(alice.getUnfollowers(0, 0, 50).isEmpty());
    }

    @Test
    public void aFollowerWhoLeavesIsDetectedOnTheNextSync() throws Exception {
        FollowDao alice = signedIn("alice", "alice-pass");
        sync(alice);
        // Removing alice's id 1 from 12's following set makes 12 stop following her before the
        // second sync.
        server.following.get(12L).remove(1L);
        // The non-follower notification comes first; the unfollower one still opens its own tab.
        sync(alice, 1);
        // Non-followers become 10, 12, 13 and 14, four of them, which is more than the threshold
        // of 1.
        List<FollowRecord> unfollowers = alice.getUnfollowers(0, 0, 50);
        assertEquals(List.of(12L), ids(unfollowers));
        assertFalse(unfollowers.get(0).isFollower());
        // The unfollower record keeps isFollowing true, since only the other side changed.
        assertTrue(unfollowers.get(0).isFollowing());
        // The account's unfollower notification names the user who left.
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The unfollower notification's id is taken from the account's id minus 2.
        Notification notification = Shadows.shadowOf(notifications).getNotification((int) alice.account.getInstaId() - 2);
        assertTrue(Shadows.shadowOf(notification).getContentText().toString().contains(unfollowers.get(0).getUserName()));
        // The notification's intent carries the detective tab id in its tab extra.
        assertEquals(R.id.tab_detective, Shadows.shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("tab", 0));
        // The detective tab lists them.
        RelationshipsActivity main = syncedMainScreen(alice);
        main.bottomNavigation.setSelectedItemId(R.id.tab_detective);
        // The wait needs both the fragment switch and its list loading the single unfollower.
        waitFor(() -> main.tabManager.currentFragment instanceof UnfollowersListFragment
                && ((UnfollowersListFragment) main.tabManager.currentFragment).viewModel.users.size() == 1);
        assertEquals(12L, ((UnfollowersListFragment) main.tabManager.currentFragment).viewModel.users.get(0).getInstaId());
    }
}
