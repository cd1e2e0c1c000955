/*
 * Opens the profile of user 11, who has stories, and follows the picture click into TrayActivity.
 * It checks that the StoryFragment there gets its items and builds one progress bar per item. The
 * second test builds TrayActivity with no session and checks that it starts MainActivity instead.
 */
package app.relationship.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pellelin.unfollowers.activities.MainActivity;
import com.pellelin.unfollowers.activities.RelationshipsActivity;
import com.pellelin.unfollowers.activities.TrayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import testsupport.AppTestBase;

/** A user's stories: from the bordered profile picture to the story viewer with one bar per item. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest extends AppTestBase {

    @Test
    public void theProfilePictureOpensTheUsersStories() throws Exception {
        signedIn("alice", "alice-pass");
        RelationshipsActivity main = Robolectric.buildActivity(RelationshipsActivity.class).setup().visible().get();
        waitFor(() -> main.tabManager.currentFragment != null && main.tabManager.currentFragment.isResumed());
        // 11 is one of the followed users whose stories the explore tab also lists.
        main.showUserFragment(11, "erin");
        waitFor(() -> main.tabManager.currentFragment instanceof ProfileFragment && main.tabManager.currentFragment.isResumed());
        ProfileFragment profile = (ProfileFragment) main.tabManager.currentFragment;
        // The picture gets a story border, and opens the stories instead of the picture, once they load.
        waitFor(() -> profile.profilePic.getBackground() != null);
        profile.profilePic.performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        // The intent targets TrayActivity, not the HD viewer that a profile without stories opens.
        assertEquals(TrayActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not act on the intent, so the tray is built from it by hand.
        TrayActivity tray = Robolectric.buildActivity(TrayActivity.class, next).setup().visible().get();
        // Both the items and the bar views must be present, since the items can load before the
        // bars are added.
        waitFor(() -> tray.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof StoryFragment
                && ((StoryFragment) f).story.getItems() != null && ((StoryFragment) f).progressView.getChildCount() > 0));
        StoryFragment story = (StoryFragment) tray.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof StoryFragment).findFirst().get();
        assertEquals(2, story.story.getItems().size());
        assertEquals(2, story.progressView.getChildCount());
    }

    @Test
    public void theStoryViewerWithoutASessionGoesToTheSignInPage() {
        // Only create and destroy run, so the redirect must already be issued during create.
        TrayActivity tray = Robolectric.buildActivity(TrayActivity.class).create().destroy().get();
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(tray).getNextStartedActivity().getComponent().getClassName());
    }
}
