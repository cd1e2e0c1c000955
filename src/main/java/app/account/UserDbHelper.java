/*
 * Manages one SQLite database per account, named from the account id, caching user profiles,
 * follower and following sets, request lists and typed user states. SQLiteOpenHelper calls
 * onCreate for a new file and onUpgrade when the stored schema version is below 12. saveUsers
 * batch-writes profiles in one transaction, while user_state rows are read and cleared by type id.
 * deleteStatesByType, saveUsers and both open callbacks are synchronized on the helper, so those
 * calls on one instance run one at a time.
 */
package app.account;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import app.model.UserEntry;

import com.pellelin.unfollowers.App;

import java.util.List;

public class UserDbHelper extends SQLiteOpenHelper {

    public UserDbHelper(AccountPreferences ap) {
        // Schema version 12 here must match the last case in onUpgrade for every step to run.
        super(App.instance.getApplicationContext(), "WowNFDB" + ap.getInstaId(), null, 12);
    }

    @Override
    public synchronized void onCreate(SQLiteDatabase db) {
        // Builds the current schema directly; no upgrade step runs for a new file.
        createTables(db);
    }

    /**
     * Each case upgrades from that version and falls through, so an old database
     * runs every later step up to the current schema.
     */
    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A stored version of 7 or 8 runs the steps from 9 on.
        switch (oldVersion) {
            // Versions 1 and 2 get the oldest layout, where follow flags live as columns of user.
            case 1:
            case 2:
                db.execSQL("CREATE TABLE IF NOT EXISTS user (instaID INTEGER PRIMARY KEY, userName TEXT NOT NULL, profilePicUrl TEXT NOT NULL, nameSurname TEXT, isFollowing INTEGER NOT NULL, isFollower INTEGER NOT NULL);");
                db.execSQL("CREATE TABLE IF NOT EXISTS user_starred (instaID INTEGER PRIMARY KEY );");
                db.execSQL("CREATE TABLE IF NOT EXISTS user_hd_profile_pic (instaID INTEGER PRIMARY KEY, profilePicUrlHd TEXT NOT NULL);");
            // Moves follow flags into separate id tables: copy rows out of user, then swap the
            // slimmer user_new in under the old name.
            case 3:
                db.execSQL("CREATE TABLE user_new (instaID INTEGER PRIMARY KEY, userName TEXT NOT NULL, profilePicUrl TEXT NOT NULL, nameSurname TEXT );");
                db.execSQL("CREATE TABLE IF NOT EXISTS user_follower (instaID INTEGER PRIMARY KEY );");
                db.execSQL("CREATE TABLE IF NOT EXISTS user_following (instaID INTEGER PRIMARY KEY );");
                db.execSQL("CREATE TABLE IF NOT EXISTS user_unfollower (instaID INTEGER PRIMARY KEY, lastKnownFollowerDate INTEGER NOT NULL,unfollowDetectionDate INTEGER NOT NULL);");
                db.execSQL("INSERT INTO user_new SELECT instaID, userName, profilePicUrl, nameSurname FROM user ;");
                db.execSQL("INSERT INTO user_follower SELECT instaID FROM user WHERE isFollower = 1;");
                db.execSQL("INSERT INTO user_following SELECT instaID FROM user WHERE isFollowing = 1;");
                db.execSQL("DROP TABLE IF EXISTS user ;");
                db.execSQL("ALTER TABLE user_new RENAME TO user");
            // Rebuilds both follow tables without a primary key, copying the rows over; the
            // rename, create, copy, drop order is needed because SQLite's ALTER TABLE cannot
            // change column constraints.
            case 4:
                db.execSQL("ALTER TABLE user_follower RENAME TO user_follower_old ;");
                db.execSQL("ALTER TABLE user_following RENAME TO user_following_old ;");

                db.execSQL("CREATE TABLE user_follower (instaID INTEGER NOT NULL );");
                db.execSQL("CREATE TABLE user_following (instaID INTEGER NOT NULL );");

                db.execSQL("INSERT INTO user_follower SELECT instaID FROM user_follower_old;");
                db.execSQL("INSERT INTO user_following SELECT instaID FROM user_following_old;");

                db.execSQL("DROP TABLE user_follower_old ;");
                db.execSQL("DROP TABLE user_following_old ;");
            case 5:
                db.execSQL("CREATE TABLE IF NOT EXISTS user_incoming_request (instaID INTEGER PRIMARY KEY );");
                db.execSQL("CREATE TABLE IF NOT EXISTS user_outgoing_request (instaID INTEGER PRIMARY KEY );");
            // Dropping first discards cached HD picture URLs so the new dateUpdated column can be
            // NOT NULL without a default.
            case 6:
                db.execSQL("DROP TABLE IF EXISTS user_hd_profile_pic;");
                db.execSQL("CREATE TABLE IF NOT EXISTS user_hd_profile_pic (instaID INTEGER PRIMARY KEY, profilePicUrlHd TEXT NOT NULL,dateUpdated INTEGER NOT NULL);");
            case 7:
            case 8:
            case 9:
                // Recreates user with the flag columns that saveUsers binds; existing profile rows
                // are discarded.
                db.execSQL("DROP TABLE IF EXISTS user;");
                db.execSQL("CREATE TABLE IF NOT EXISTS user (instaID INTEGER PRIMARY KEY, userName TEXT NOT NULL, profilePicUrl TEXT NOT NULL, nameSurname TEXT, isPrivate INTEGER NOT NULL, isVerified INTEGER NOT NULL, hasAnonymousProfilePicture INTEGER NOT NULL, isFavorite INTEGER NOT NULL);");
            case 10:
                db.execSQL("ALTER TABLE user_follower RENAME TO user_follower_old ;");
                db.execSQL("ALTER TABLE user_following RENAME TO user_following_old ;");

                db.execSQL("CREATE TABLE user_follower (instaID INTEGER PRIMARY KEY );");
                db.execSQL("CREATE TABLE user_following (instaID INTEGER PRIMARY KEY );");

                // DISTINCT collapses duplicate ids allowed by the keyless version-4 tables;
                // without it the copy into a PRIMARY KEY column would fail on the first repeat.
                db.execSQL("INSERT INTO user_follower SELECT DISTINCT instaID FROM user_follower_old;");
                db.execSQL("INSERT INTO user_following SELECT DISTINCT instaID FROM user_following_old;");

                db.execSQL("DROP TABLE user_follower_old ;");
                db.execSQL("DROP TABLE user_following_old ;");
            case 11:
                // The UNIQUE pair lets one user hold several type ids but each type only once.
                db.execSQL("CREATE TABLE IF NOT EXISTS user_state (instaID INTEGER NOT NULL, typeId INTEGER NOT NULL,UNIQUE(instaID, typeId));");
            case 12:
                // The current version needs no change; newVersion is not read.
                break;
        }
    }

    public synchronized void deleteStatesByType(int typeId) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes every user_state row of that type; other types are untouched.
        db.delete("user_state","typeId = ?", new String[]{String.valueOf(typeId)});
    }

    /**
     * The array is sized from the cursor count, so no matching rows yields an empty array, not
     * null.
     */
    public long[] getUserIdsByType(int typeId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT instaID FROM user_state WHERE typeId = " + typeId + ";", null);
        long[] out = new long[c.getCount()];
        if (c.moveToFirst()) {
            for (int i = 0; i < c.getCount(); i++) {
                out[i] = c.getLong(0);
                c.moveToNext();
            }
        }
        c.close();
        return out;
    }

    public final synchronized void saveUsers(List<UserEntry> userArrayList) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        // REPLACE deletes any row with the same instaID before inserting, so a repeated id in the
        // list leaves only its last entry.
        SQLiteStatement programsStatement = db.compileStatement("REPLACE INTO user (instaID,userName,profilePicUrl,nameSurname,isPrivate,isVerified,hasAnonymousProfilePicture,isFavorite) VALUES(?,?,?,?,?,?,?,?)");
        try {
            for (UserEntry entry : userArrayList) {
                programsStatement.bindLong(1, entry.getInstaId());
                programsStatement.bindString(2, entry.getUserName());
                programsStatement.bindString(3, entry.getProfilePicUrl());
                programsStatement.bindString(4, entry.getNameSurname());
                programsStatement.bindLong(5, entry.isPrivate() ? 1 : 0);
                programsStatement.bindLong(6, entry.isVerified() ? 1 : 0);
                programsStatement.bindLong(7, entry.hasAnonymousProfilePic() ? 1 : 0);
                programsStatement.bindLong(8, entry.isFavorite() ? 1 : 0);
                programsStatement.executeInsert();
                // Clearing bindings keeps values from one entry out of the next run of the reused
                // statement.
                programsStatement.clearBindings();
            }
            // Only reached when every insert succeeded; an exception skips it, so endTransaction
            // rolls the whole batch back.
            db.setTransactionSuccessful();
        } finally {
            // The finally block always releases the statement and ends the transaction, even when
            // an insert throws.
            programsStatement.close();
            db.endTransaction();
        }
    }

    /**
     * Creates the latest structure for a fresh database; onUpgrade applies the same
     * changes to older databases version by version.
     */
    public final void createTables(SQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so running this on an existing file leaves present
        // tables and their rows alone.
        db.execSQL("CREATE TABLE IF NOT EXISTS user (instaID INTEGER PRIMARY KEY, userName TEXT NOT NULL, profilePicUrl TEXT NOT NULL, nameSurname TEXT, isPrivate INTEGER NOT NULL, isVerified INTEGER NOT NULL, hasAnonymousProfilePicture INTEGER NOT NULL, isFavorite INTEGER NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_starred (instaID INTEGER PRIMARY KEY );");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_hd_profile_pic (instaID INTEGER PRIMARY KEY, profilePicUrlHd TEXT NOT NULL,dateUpdated INTEGER NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_follower (instaID INTEGER PRIMARY KEY );");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_following (instaID INTEGER PRIMARY KEY );");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_state (instaID INTEGER NOT NULL, typeId INTEGER NOT NULL,UNIQUE(instaID, typeId));");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_unfollower (instaID INTEGER NOT NULL, lastKnownFollowerDate INTEGER NOT NULL,unfollowDetectionDate INTEGER NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_incoming_request (instaID INTEGER PRIMARY KEY );");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_outgoing_request (instaID INTEGER PRIMARY KEY );");
    }

    public enum StarFilter {
        ALL,
        NON_STARRED_ONLY,
        STARRED_ONLY
    }

    public enum FollowFilter {
        ALL,
        NON_FOLLOWERS_ONLY,
        NON_FOLLOWING_ONLY,
        MUTUAL_FOLLOW_ONLY,
        FOLLOWERS_ONLY,
        FOLLOWING_ONLY,
        IN_RELATION_ONLY
    }
}
