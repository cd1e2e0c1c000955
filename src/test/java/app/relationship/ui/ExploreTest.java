/*
 * Drives the explore tab of RelationshipsActivity against the test server under Robolectric. The
 * test selects the tab and waits for ExploreFragment to resume. It then opens an HD picture
 * through showProfilePicture and the viewer activity so that one lookup is stored, and clears the
 * list through its confirmation dialog. savedLookups counts rows of user_hd_profile_pic in the
 * session database, so the shown list and storage are checked side by side.
 */
package app.relationship.ui;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.ImageViewerActivity;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppTestBase;

/** The explore tab: the stories of followed users, and the users whose HD picture was looked up, until cleared. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest extends AppTestBase {

    @Test
    public void exploreShowsStoriesAndRecentLookups() throws Exception {
        signedIn("alice", "alice-pass");
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<RelationshipsActivity> controller = Robolectric.buildActivity(RelationshipsActivity.class).setup().visible();
        RelationshipsActivity main = controller.get();
        main.bottomNavigation.setSelectedItemId(R.id.tab_search);
        waitFor(() -> main.tabManager.currentFragment instanceof ExploreFragment && main.tabManager.currentFragment.isResumed());
        ExploreFragment explore = (ExploreFragment) main.tabManager.currentFragment;
        // alice follows 11 and 12, who have stories.
        waitFor(() -> explore.mReelsAdapter.getItemCount() == 2);
        assertEquals(0, explore.mExploreModel.recentLookups.size());

        main.showProfilePicture(11);
        Intent viewerIntent = Shadows.shadowOf(main).getNextStartedActivity();
        // Robolectric does not start activities itself. Building the viewer from the captured
        // intent lets it load the picture and store the lookup.
        Robolectric.buildActivity(ImageViewerActivity.class, viewerIntent).setup();
        waitFor(() -> savedLookups(main) == 1);
        // The pause and resume come before the list check, so the check sees what the fragment
        // holds after it comes back.
        controller.pause().resume();
        assertEquals(1, explore.mExploreModel.recentLookups.size());

        // Clearing the list, once confirmed, empties it and the stored lookups.
        explore.mClearText.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm click posted before the counts are read.
        ShadowLooper.idleMainLooper();
        assertEquals(0, explore.mExploreModel.recentLookups.size());
        assertEquals(0, savedLookups(main));
    }

    private static int savedLookups(RelationshipsActivity main) {
        try (Cursor saved = main.sessionState.database.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM user_hd_profile_pic", null)) {
            // Returns -1 if the count query yields no row, which fails the callers' comparisons
            // instead of passing as zero.
            return saved.moveToFirst() ? saved.getInt(0) : -1;
        }
    }
}
