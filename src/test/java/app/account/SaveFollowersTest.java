/*
 * Exercises FollowDao.saveFollowers against profile counts, and the schema upgrade of
 * UserDbHelper, on Robolectric's SQLite. The helper users builds bare entry lists from ids, and
 * profile builds an ok profile body with the given follower and following counts. saveFollowers
 * returns false when the lists do not fit those counts, and the first accepted save must survive
 * the refused ones. The second test writes a version-8 database by hand, closes it, then lets a
 * new UserDbHelper open and upgrade it.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import api.response.UserResponse;
import app.model.UserEntry;

import com.pellelin.unfollowers.App;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import testsupport.AppTestBase;

/** The checks that keep a broken sync from replacing the stored relations. */
@RunWith(RobolectricTestRunner.class)
public class SaveFollowersTest extends AppTestBase {

    /**
     * Builds one entry per id, with username "user" plus the id and every flag false. Repeated ids
     * give repeated entries, which the refusal test depends on.
     */
    private static List<UserEntry> users(long... ids) {
        UserEntry[] entries = new UserEntry[ids.length];
        for (int i = 0; i < ids.length; i++)
            entries[i] = new UserEntry(ids[i], "user" + ids[i], null, null, false, false, false, false);
        return Arrays.asList(entries);
    }

    /**
     * The counts are spliced straight into the JSON text, and pk is always 1.
     */
    private static UserResponse profile(int followers, int following) {
        return new Gson().fromJson("{\"status\":\"ok\",\"user\":{\"pk\":1,\"follower_count\":" + followers
                + ",\"following_count\":" + following + "}}", UserResponse.class);
    }

    @Test
    public void countsThatDisagreeOrRepeatedUsersAreRefused() throws Exception {
        FollowDao alice = signedIn("alice", "alice-pass");
        // Followers 11 and 12 plus followed 10 and 11 match profile(2, 2). This save is accepted
        // and becomes the baseline the later checks compare against.
        assertTrue(alice.saveFollowers(users(11, 12), users(10, 11), profile(2, 2), null, null));
        // The profile reports one follower more than the pages held.
        assertFalse(alice.saveFollowers(users(11), users(10, 11), profile(2, 2), null, null));
        // A user read twice is a sign of overlapping pages.
        assertFalse(alice.saveFollowers(users(11, 11), users(10, 11), profile(2, 2), null, null));
        // The first save stands: 12 still follows without being followed back.
        assertEquals(1, alice.getFilteredUsers(UserDbHelper.FollowFilter.NON_FOLLOWING_ONLY, UserDbHelper.StarFilter.ALL, null, 0, 50).size());
    }

    @Test
    public void aVersion8DatabaseIsUpgradedToTheTablesTheAppWrites() {
        // The file name pairs with account id 99 passed below. The test relies on the helper
        // opening this same file, not a fresh one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(App.instance.getDatabasePath("WowNFDB99"), null);
        old.execSQL("CREATE TABLE user (instaID INTEGER PRIMARY KEY, userName TEXT NOT NULL, profilePicUrl TEXT NOT NULL, nameSurname TEXT );");
        old.execSQL("CREATE TABLE user_follower (instaID INTEGER NOT NULL );");
        old.execSQL("CREATE TABLE user_following (instaID INTEGER NOT NULL );");
        // The same follower is inserted twice; the old table has no primary key, so both rows are
        // kept.
        old.execSQL("INSERT INTO user_follower VALUES (11), (11);");
        // Version 8 makes the helper's upgrade path run on the next open, instead of creation.
        old.setVersion(8);
        // Closing releases the file before the helper opens it.
        old.close();
        UserDbHelper upgraded = new UserDbHelper(new AccountPreferences(99, "user99", null, null, null, false, false));
        try {
            // The first write opens the database, which is what runs the upgrade.
            upgraded.saveUsers(users(11));
            assertEquals(0, upgraded.getUserIdsByType(1).length);
            // Step 10 drops the repeated follower as it restores the primary key.
            assertEquals(1, DatabaseUtils.queryNumEntries(upgraded.getReadableDatabase(), "user_follower"));
        } finally {
            // Closing in finally keeps a failed assertion from leaving the database open.
            upgraded.close();
        }
    }
}
