package com.pellelin.unfollowers.activities;

import static org.junit.Assert.assertEquals;

import androidx.drawerlayout.widget.DrawerLayout;

import com.pellelin.unfollowers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import testsupport.AppTestBase;

/** The main screen of a signed-in account: its tabs and its drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    @Test
    public void tabsAndDrawerOpen() throws Exception {
        AddAccountActivity signIn = signIn("alice", "alice-pass");
        waitFor(() -> Shadows.shadowOf(signIn).peekNextStartedActivity() != null);
        RelationshipsActivity main = Robolectric.buildActivity(RelationshipsActivity.class,
                Shadows.shadowOf(signIn).getNextStartedActivity()).setup().visible().get();
        int[] tabs = {R.id.tab_search, R.id.tab_detective, R.id.tab_star, R.id.tab_profile, R.id.tab_compare};
        for (int tab : tabs) {
            main.bottomNavigation.setSelectedItemId(tab);
            waitFor(() -> main.tabManager.currentFragment != null && main.tabManager.currentFragment.isResumed());
        }
        assertEquals(0, main.tabManager.selectedTabIndex);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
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
}
