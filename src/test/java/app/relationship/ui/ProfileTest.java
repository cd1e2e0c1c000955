package app.relationship.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppTestBase;

/** A user's profile: its header from the server, and its lock for free users with ads. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestBase {

    private RelationshipsActivity mainScreen() throws Exception {
        signedIn("alice", "alice-pass");
        RelationshipsActivity main = Robolectric.buildActivity(RelationshipsActivity.class).setup().visible().get();
        waitFor(() -> main.tabManager.currentFragment != null && main.tabManager.currentFragment.isResumed());
        return main;
    }

    private static ProfileFragment shown(RelationshipsActivity main, long userPk, String userName) throws Exception {
        main.showUserFragment(userPk, userName);
        waitFor(() -> main.tabManager.currentFragment instanceof ProfileFragment && main.tabManager.currentFragment.isResumed());
        return (ProfileFragment) main.tabManager.currentFragment;
    }

    @Test
    public void theProfileShowsTheUserFromTheServer() throws Exception {
        RelationshipsActivity main = mainScreen();
        ProfileFragment profile = shown(main, 2, "bob");
        waitFor(() -> "Bob Baker".contentEquals(profile.fullNameText.getText()));
        assertEquals("content", profile.stateLayoutWithLocked.getActiveStateName());
    }

    @Test
    public void onceAdsStartTheProfileIsLockedUntilARewardedAdIsWatched() throws Exception {
        RelationshipsActivity main = mainScreen();
        // Ads start after admob_showadsaftercount of ad cost.
        main.maybeShowAd(5);
        ProfileFragment profile = shown(main, 2, "bob");
        assertEquals("locked", profile.stateLayoutWithLocked.getActiveStateName());
        android.widget.Button unlock = profile.stateLayoutWithLocked.findViewById(R.id.showRewarded);
        waitFor(unlock::isEnabled);
        unlock.performClick();
        waitFor(() -> "content".equals(profile.stateLayoutWithLocked.getActiveStateName()));
        assertFalse(main.appPrefs.isRewardedAdDue());
    }
}
