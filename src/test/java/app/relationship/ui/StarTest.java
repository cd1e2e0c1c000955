/*
 * Stars users from list rows under Robolectric and checks the stored star and the lists that
 * depend on it. The RecyclerViews are measured and laid out by hand at 1080 by 1920, so they
 * create view holders that can be clicked. The first test stars a non-follower, then hides starred
 * users through the menu. The second stars a user in the relation search and checks that the row
 * stays.
 */
package app.relationship.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import android.widget.ToggleButton;

import app.account.FollowDao;
import app.account.UserDbHelper;
import app.ui.items.UserRecyclerAdapter;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import testsupport.AppTestBase;

/** Starring a user from a list row, and hiding starred users from the list and its count. */
@RunWith(RobolectricTestRunner.class)
public class StarTest extends AppTestBase {

    @Test
    public void theStarOfARowIsStoredAndListed() throws Exception {
        FollowDao alice = signedIn("alice", "alice-pass");
        RelationshipsActivity main = syncedMainScreen(alice);
        UserListFragment nonFollowers = nonFollowersList(main);
        // Three non-followers after the sync: 10, 13 and 14.
        waitFor(() -> nonFollowers.viewModel != null && nonFollowers.viewModel.users.size() == 3);
        // Without measure and layout no rows are bound, and findViewHolderForAdapterPosition
        // returns null.
        nonFollowers.recyclerView.measure(0, 0);
        nonFollowers.recyclerView.layout(0, 0, 1080, 1920);
        UserRecyclerAdapter.ViewHolder row = (UserRecyclerAdapter.ViewHolder) nonFollowers.recyclerView.findViewHolderForAdapterPosition(0);
        ToggleButton star = row.itemView.findViewById(R.id.isStarred);
        star.performClick();
        // With true the starred user is left out of the count: 3 minus 1 gives 2.
        assertEquals(2, alice.countNonFollowers(true));
        assertEquals(1, alice.getFilteredUsers(UserDbHelper.FollowFilter.NON_FOLLOWERS_ONLY, UserDbHelper.StarFilter.STARRED_ONLY, null, 0, 50).size());

        // Hiding starred users takes them out of the list and its tab's count.
        Shadows.shadowOf(main).clickMenuItem(R.id.action_hide_starred);
        waitFor(() -> nonFollowers.viewModel.users.size() == 2);
        // The count badge lives in the custom view of tab 0 of the compare screen.
        TextView badge = ((CompareTabsFragment) main.tabManager.currentFragment).tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_count);
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void starringAFollowedUserInTheRelationSearchKeepsTheRow() throws Exception {
        RelationshipsActivity main = syncedMainScreen(signedIn("alice", "alice-pass"));
        Shadows.shadowOf(main).clickMenuItem(R.id.action_search);
        waitFor(() -> main.tabManager.currentFragment instanceof SearchRelationsFragment && main.tabManager.currentFragment.isResumed());
        SearchRelationsFragment search = (SearchRelationsFragment) main.tabManager.currentFragment;
        // alice follows 10 to 14; 11, 12, 15 and 16 follow her: seven users in a relation.
        waitFor(() -> search.viewModel.users.size() == 7);
        search.recyclerView.measure(0, 0);
        search.recyclerView.layout(0, 0, 1080, 1920);
        // The position is found by instaId, since the test does not fix the list order.
        int followedOnly = search.viewModel.users.indexOf(search.viewModel.users.stream().filter(u -> u.getInstaId() == 10L).findFirst().get());
        // Scrolling and a second layout bind the row if it lay outside the first layout's window.
        search.recyclerView.scrollToPosition(followedOnly);
        search.recyclerView.layout(0, 0, 1080, 1920);
        search.recyclerView.findViewHolderForAdapterPosition(followedOnly).itemView.findViewById(R.id.isStarred).performClick();
        // Starring must not filter the row out, so all seven are still listed.
        assertEquals(7, search.viewModel.users.size());
    }
}
