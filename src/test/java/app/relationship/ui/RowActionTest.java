/*
 * Opens the non-followers list of a synced main screen and calls one row's popup-menu listener
 * directly with a RoboMenuItem, without showing the menu. rowMenu stores the account, the list and
 * the chosen FollowRecord in fields, so a test can reopen the menu for the same row. Results are
 * checked both in the test server's maps and in the local store.
 */
package app.relationship.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.account.FollowDao;
import app.account.UserDbHelper;
import app.model.FollowRecord;

import com.pellelin.unfollowers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTestBase;

/** The actions of one row's menu, sent to the server at once. */
@RunWith(RobolectricTestRunner.class)
public class RowActionTest extends AppTestBase {

    private FollowDao alice;
    private UserListFragment list;
    private FollowRecord user;

    /**
     * Takes the first row of the given filter with a limit of 1, so the user acted on is whichever
     * sorts first in that query.
     */
    private PopupMenu.OnMenuItemClickListener rowMenu(UserDbHelper.FollowFilter filter) throws Exception {
        alice = signedIn("alice", "alice-pass");
        list = nonFollowersList(syncedMainScreen(alice));
        waitFor(() -> list.adapter != null);
        user = alice.getFilteredUsers(filter, UserDbHelper.StarFilter.ALL, null, 0, 1).get(0);
        return list.adapter.callback.onCreateMenuListener(user);
    }

    @Test
    public void unfollowingARowEndsTheRelationOnTheServerAndInTheList() throws Exception {
        rowMenu(UserDbHelper.FollowFilter.NON_FOLLOWERS_ONLY).onMenuItemClick(new RoboMenuItem(R.id.action_unfollow));
        // An empty pendingUsers set means the row's request has finished.
        waitFor(() -> list.activity.userStore.pendingUsers.isEmpty());
        assertFalse(server.following.get(1L).contains(10L));
        // Non-followers were 10, 13 and 14; with 10 unfollowed, 2 remain.
        assertEquals(2, alice.countNonFollowers(false));
    }

    @Test
    public void removingAFollowerNeedsAPrivateAccount() throws Exception {
        rowMenu(UserDbHelper.FollowFilter.NON_FOLLOWING_ONLY).onMenuItemClick(new RoboMenuItem(R.id.action_remove_follower));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The row is follower 15, who still follows the account on the server: the first attempt
        // only opens the dialog.
        assertTrue(server.following.get(15L).contains(1L));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming makes the account private, locally and on the server, but does not yet remove
        // the follower.
        waitFor(() -> alice.account.isPrivate());
        assertTrue(server.users.get(1L).get("is_private").getAsBoolean());
        // The same row's menu again; with the account now private, the removal goes through.
        list.adapter.callback.onCreateMenuListener(user).onMenuItemClick(new RoboMenuItem(R.id.action_remove_follower));
        waitFor(() -> !server.following.get(15L).contains(1L));
        waitFor(() -> list.activity.userStore.pendingUsers.isEmpty());
        // Of followers 15 and 16 not followed back, only 16 is left.
        assertEquals(1, alice.getFilteredUsers(UserDbHelper.FollowFilter.NON_FOLLOWING_ONLY, UserDbHelper.StarFilter.ALL, null, 0, 50).size());
    }
}
