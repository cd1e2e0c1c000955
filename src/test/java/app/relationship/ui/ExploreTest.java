package app.relationship.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.ImageViewerActivity;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppTestBase;

/** The explore tab: the stories of followed users, and the users whose HD picture was looked up. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest extends AppTestBase {

    @Test
    public void exploreShowsStoriesAndRecentLookups() throws Exception {
        signedIn("alice", "alice-pass");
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
        Robolectric.buildActivity(ImageViewerActivity.class, viewerIntent).setup();
        waitFor(() -> {
            try (Cursor saved = main.sessionState.dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM user_hd_profile_pic", null)) {
                return saved.moveToFirst() && saved.getInt(0) == 1;
            }
        });
        controller.pause().resume();
        assertEquals(1, explore.mExploreModel.recentLookups.size());
    }
}
