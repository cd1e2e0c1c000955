/*
 * Goes from the explore tab's search menu item to SearchUsersFragment. It types a query into the
 * search view's text field, then waits for the server's results to reach the view model and the
 * adapter.
 */
package app.relationship.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testsupport.AppTestBase;

/** The global search: from the explore tab's menu to the users the server finds. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {

    @Test
    public void typingANameListsTheUsersFound() throws Exception {
        signedIn("alice", "alice-pass");
        RelationshipsActivity main = Robolectric.buildActivity(RelationshipsActivity.class).setup().visible().get();
        main.bottomNavigation.setSelectedItemId(R.id.tab_search);
        waitFor(() -> main.tabManager.currentFragment instanceof ExploreFragment && main.tabManager.currentFragment.isResumed());
        org.robolectric.Shadows.shadowOf(main).clickMenuItem(R.id.action_search);
        waitFor(() -> main.tabManager.currentFragment instanceof SearchUsersFragment && main.tabManager.currentFragment.isResumed());
        SearchUsersFragment search = (SearchUsersFragment) main.tabManager.currentFragment;
        // The search view's text field is looked up only once it exists after the menu action.
        waitFor(() -> main.findViewById(R.id.search_src_text) != null);
        ((EditText) main.findViewById(R.id.search_src_text)).setText("bo");
        // The search waits for typing to pause before it asks the server.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        waitFor(() -> !search.viewModel.users.isEmpty());
        assertEquals("bob", search.viewModel.users.get(0).getUsername());
        // One adapter row means only one seeded user matches the query.
        assertEquals(1, search.adapter.getItemCount());
    }
}
