/*
 * Checks the two ways a session ends: a server that no longer knows the session signs the account
 * out and returns to MainActivity, and a remote-config minimum version sends MainActivity straight
 * to the upgrade screen.
 */
package com.pellelin.unfollowers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.account.AccountManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

import testsupport.AppTestBase;

/** What ends a screen's session: the server's login_required, and a version that is too old. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppTestBase {

    @Test
    public void loginRequiredFromTheServerSignsTheAccountOut() throws Exception {
        signedIn("alice", "alice-pass");
        ActivityController<RelationshipsActivity> controller = Robolectric.buildActivity(RelationshipsActivity.class).setup();
        RelationshipsActivity main = controller.get();
        waitFor(() -> main.tabManager.currentFragment != null);
        // Emptying the server's sessions makes the next user-info request fail as signed out.
        server.sessions.clear();
        main.fetchUserInfo();
        // The screen finishes itself on that answer, so the test waits for isFinishing before
        // reading which activity it started.
        waitFor(main::isFinishing);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause();
        // The account list is read only after the controller is paused, and it must be empty.
        assertTrue(AccountManager.Holder.INSTANCE.getAccounts(false).isEmpty());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void anOutdatedVersionOpensTheUpgradeScreen() throws Exception {
        // The remote config singleton's private values map is reached by reflection so a test
        // value can be put in without a fetch.
        Field field = FirebaseRemoteConfig.class.getDeclaredField("values");
        field.setAccessible(true);
        Map<String, String> values = (Map<String, String>) field.get(FirebaseRemoteConfig.getInstance());
        // put returns the earlier value, which the finally block puts back, because the singleton
        // outlives this test.
        String minVersion = values.put("min_version", "504");
        try {
            // MainActivity should decide during setup, finishing at once and starting
            // UpgradeNeededActivity.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(main.isFinishing());
            Intent next = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(UpgradeNeededActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            values.put("min_version", minVersion);
        }
    }
}
