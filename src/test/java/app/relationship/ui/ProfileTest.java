/*
 * Opens a user's ProfileFragment on the signed-in main screen and checks which state its layouts
 * show. mainScreen signs in and waits for the first tab to resume. shown asks the activity for a
 * profile and waits until that fragment is current and resumed, so every check starts from a
 * resumed profile. The cases are a known user with the HD viewer, an unknown pk whose requests all
 * fail, and the lock shown once ads have started.
 */
package app.relationship.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.ImageViewerActivity;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testsupport.AppTestBase;

/** A user's profile: its header from the server or its failure, its picture, and its lock for free users with ads. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestBase {

    private RelationshipsActivity mainScreen() throws Exception {
        signedIn("alice", "alice-pass");
        RelationshipsActivity main = Robolectric.buildActivity(RelationshipsActivity.class).setup().visible().get();
        // Waiting here means the profile is pushed only after the first tab is in place.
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
        // getText returns a CharSequence, hence contentEquals rather than equals.
        waitFor(() -> "Bob Baker".contentEquals(profile.nameSurname.getText()));
        assertEquals("content", profile.stateLayoutWithLocked.getActiveStateName());
        // bob has no stories: no ring, and the picture opens the HD viewer, whose picture arrives.
        waitFor(() -> new ViewModelProvider(profile).get(app.viewmodel.ProfileViewModel.class).stories.getValue() != null);
        assertNull(profile.profilePic.getBackground());
        profile.profilePic.performClick();
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        // Polls up to 100 times. Each pass sleeps 25 ms on the test thread for background loading
        // and advances the main looper by 100 ms for posted work, giving about 2.5 s of real
        // waiting at most.
        for (int i = 0; i < 100 && viewer.photoView.getDrawable() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(viewer.photoView.getDrawable());
        assertEquals(View.GONE, viewer.errorView.getVisibility());
    }

    @Test
    public void anUnknownUsersProfileShowsItsFailureState() throws Exception {
        RelationshipsActivity main = mainScreen();
        // 999 is a pk the server does not know.
        ProfileFragment profile = shown(main, 999, "nobody");
        // The stories and highlights fail too, and nothing throws on the main looper.
        waitFor(() -> "failure".equals(profile.stateLayout.getActiveStateName())
                && main.sessionState.session.apiClient.httpClient.dispatcher().runningCallsCount() == 0);
        // Flushes callbacks those calls posted, so an exception thrown in one fails this test.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void onceAdsStartTheProfileIsLockedUntilARewardedAdIsWatched() throws Exception {
        RelationshipsActivity main = mainScreen();
        // Ads start after admob_showadsaftercount of ad cost.
        main.maybeShowAd(5);
        ProfileFragment profile = shown(main, 2, "bob");
        assertEquals("locked", profile.stateLayoutWithLocked.getActiveStateName());
        android.widget.Button unlock = profile.stateLayoutWithLocked.findViewById(R.id.showRewarded);
        // The button is clicked only once it is enabled.
        waitFor(unlock::isEnabled);
        unlock.performClick();
        waitFor(() -> "content".equals(profile.stateLayoutWithLocked.getActiveStateName()));
        // Watching the ad also clears the account manager's due flag.
        assertFalse(main.accountManager.isRewardedAdDue());
    }
}
