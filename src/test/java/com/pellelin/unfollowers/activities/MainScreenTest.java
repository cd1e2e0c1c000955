/*
 * Checks the main screen of a signed-in account. Each bottom tab must resume its fragment and the
 * avatar must start opening the drawer. The drawer's menu must open the followers and following
 * screen with the synced counts. A destroyed activity must ignore later worker broadcasts. The
 * first test reaches the main screen through the intent the sign-in flow starts; the others use
 * the helpers of AppTestBase.
 */
package com.pellelin.unfollowers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.account.FollowDao;
import app.model.Result;
import app.relationship.ui.TabbedRelationshipsFragment;
import app.relationship.ui.UserListFragment;
import app.viewmodel.UserStore;

import com.google.android.material.navigation.NavigationView;

import com.pellelin.unfollowers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppTestBase;

/** The main screen of a signed-in account: its tabs and its drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    @Test
    public void tabsAndDrawerOpen() throws Exception {
        AddAccountActivity signIn = signIn("alice", "alice-pass");
        // peek leaves the intent in place for the next line to take.
        waitFor(() -> Shadows.shadowOf(signIn).peekNextStartedActivity() != null);
        RelationshipsActivity main = Robolectric.buildActivity(RelationshipsActivity.class,
                Shadows.shadowOf(signIn).getNextStartedActivity()).setup().visible().get();
        int[] tabs = {R.id.tab_search, R.id.tab_detective, R.id.tab_star, R.id.tab_profile, R.id.tab_compare};
        // Each tab is waited on before the next is selected, so no switch overlaps an unfinished
        // one.
        for (int tab : tabs) {
            main.bottomNavigation.setSelectedItemId(tab);
            waitFor(() -> main.tabManager.currentFragment != null && main.tabManager.currentFragment.isResumed());
        }
        // tab_compare, selected last, is at index 0.
        assertEquals(0, main.tabManager.selectedTabIndex);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // A one-element array lets the anonymous listener write a value the test can read.
        int[] drawerState = {-1};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        // The avatar opens the drawer; Robolectric does not run the slide, so its start is checked.
        main.avatarView.performClick();
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);
    }

    @Test
    public void theDrawerOpensTheFollowersAndFollowingScreen() throws Exception {
        RelationshipsActivity main = syncedMainScreen(signedIn("alice", "alice-pass"));
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_followers_following, 0);
        waitFor(() -> main.tabManager.currentFragment instanceof TabbedRelationshipsFragment && main.tabManager.currentFragment.isResumed());
        TabbedRelationshipsFragment screen = (TabbedRelationshipsFragment) main.tabManager.currentFragment;
        // Page 0 is taken as the followers list and page 1 as following.
        UserListFragment followers = (UserListFragment) screen.pagerAdapter.getItem(0);
        UserListFragment following = (UserListFragment) screen.pagerAdapter.getItem(1);
        // 11, 12, 15 and 16 follow alice; she follows 10 to 14.
        waitFor(() -> followers.viewModel.users.size() == 4 && following.viewModel.users.size() == 5);
        // The badge on tab 0 must show the follower count, 4.
        waitFor(() -> "4".contentEquals(((TextView) screen.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_count)).getText()));
    }

    @Test
    public void aClosedMainScreenTakesNoMoreSyncOrActionBroadcasts() throws Exception {
        FollowDao alice = signedIn("alice", "alice-pass");
        ActivityController<RelationshipsActivity> controller = Robolectric.buildActivity(RelationshipsActivity.class).setup();
        UserStore store = controller.get().userStore;
        // Waits for the first sync and all background work to end, so no late result changes the
        // state after the snapshot.
        waitFor(() -> !alice.account.isFirstUse() && !store.isRefreshing() && workDone());
        // The last result is kept so it can be compared by identity.
        Result lastSync = store.refreshState.getValue();
        controller.pause().stop().destroy();
        // The manager is app-wide, so the destroyed activity's context still reaches it.
        // sendBroadcastSync delivers to any receiver still registered before returning.
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(controller.get());
        broadcasts.sendBroadcastSync(new Intent("com.pellelin.unfollowers.workers.RefreshUsersWorker.BROADCAST")
                .putExtra("account_id", 1L).putExtra("action", "started"));
        broadcasts.sendBroadcastSync(new Intent("com.pellelin.unfollowers.workers.BulkReactionWorker.BROADCAST")
                .putExtra("account_id", 1L).putExtra("action", "started"));
        // The same Result object shows that nothing new was posted. The null reaction state shows
        // that the bulk broadcast was ignored too.
        assertSame(lastSync, store.refreshState.getValue());
        assertNull(store.reactionState.getValue());
    }
}
