/*
 * Keeps a local SQLite copy of the account's followers, followings, starred users, follow requests
 * and detected unfollowers, and answers counts and paged, filtered lists from it. A sync runs in
 * pages: saveFollowState adds each page's ids to user_state under the job's type and stores the
 * SyncJob as JSON in the account preferences, and loadState restores that job while it is still
 * recent. saveFollowers then joins the stored ids with the last batch, checks the totals and
 * duplicates, records followers who disappeared as unfollowers, and rewrites the follower and
 * following tables. Writes lock on the shared UserDbHelper, so one writer at a time touches the
 * tables.
 */
package app.account;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import app.api.ApiSession;
import app.api.model.ReelTray;
import app.api.model.User;
import api.response.UserResponse;
import app.model.FollowRecord;
import app.model.SyncJob;
import app.model.UserEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FollowDao {
    /**
     * Also the lock object for every write block in this class.
     */
    public final UserDbHelper database;
    public AccountPreferences account;
    public ApiSession session;
    public List<ReelTray> reelTrays;

    public FollowDao(AccountPreferences accountPreferences) {
        account = accountPreferences;
        session = new ApiSession(account);
        database = new UserDbHelper(account);
        // With no full sync date stored, the relation tables are cleared so the next saveFollowers
        // builds them from nothing. User rows still referenced by unfollowers or outgoing requests
        // are kept, because getUnfollowers joins on user and would drop rows without them.
        if (account.getDateLastSyncUserList() == null) {
            synchronized (database) {
                SQLiteDatabase db = database.getWritableDatabase();
                db.execSQL("DELETE FROM user WHERE instaID NOT IN(SELECT instaID FROM user_unfollower) AND instaID NOT IN(SELECT instaID FROM user_outgoing_request)");
                db.delete("user_hd_profile_pic", null, null);
                db.delete("user_follower", null, null);
                db.delete("user_following", null, null);
                db.delete("user_state", null, null);
                db.delete("user_incoming_request", null, null);
            }
        }
    }

    /**
     * Drops both halves of a paged sync for this type: the JSON job in preferences and the ids
     * gathered in user_state, so that sync starts over.
     */
    public void removeState(int type) {
        account.preferences.edit().remove(account.getLoadUsersStateKey(type)).apply();
        database.deleteStatesByType(type);
    }

    /**
     * A following row with no matching follower row survives the LEFT JOIN with fer.instaID NULL.
     * Example: following {1,2,3}, followers {2}, starred {3}: hideStarred false gives 2, true
     * gives 1.
     */
    public long countNonFollowers(boolean hideStarred) {
        Cursor cursor1;
        SQLiteDatabase readableDatabase = database.getReadableDatabase();
        if (hideStarred)
            cursor1 = readableDatabase.rawQuery("SELECT COUNT (*) FROM user_following fing LEFT JOIN user_follower fer ON fing.instaID = fer.instaID LEFT JOIN user_starred str ON fing.instaID = str.instaID WHERE fer.instaID IS NULL AND str.instaID IS NULL ;", new String[0]);
        else
            cursor1 = readableDatabase.rawQuery("SELECT COUNT (*) FROM user_following fing LEFT JOIN user_follower fer ON fing.instaID = fer.instaID WHERE fer.instaID IS NULL ;", new String[0]);
        // COUNT always yields exactly one row, so moveToFirst succeeds even when the tables are
        // empty.
        cursor1.moveToFirst();
        long result = cursor1.getLong(0);
        cursor1.close();
        return result;
    }


    public long countUnfollowersSince(long date) {
        // Dates are epoch milliseconds, as written by saveFollowers. The comparison is strict, so
        // a row detected exactly at date is not counted.
        return DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "user_unfollower", "unfollowDetectionDate > ?", new String[]{String.valueOf(date)});
    }

    public List<FollowRecord> getUnfollowers(long since, int page, int pageSize) {
        // LIMIT takes only the count on the first page, otherwise "offset, count"
        String limit = page == 0 ? " " + pageSize : " " + page + ", " + pageSize;
        List<FollowRecord> result = new ArrayList<>();
        // The inner JOIN on user leaves out unfollower rows whose user entry is gone. Each CASE
        // turns a LEFT JOIN hit into 1 or 0, and results come newest detection first.
        Cursor cursor = database.getReadableDatabase().rawQuery("SELECT u.instaID,u.userName,u.profilePicUrl,u.nameSurname,u.hasAnonymousProfilePicture,CASE WHEN fing.instaID IS NULL THEN 0 ELSE 1 END isFollowing,CASE WHEN fer.instaID IS NULL THEN 0 ELSE 1 END isFollower,CASE WHEN str.instaID IS NULL THEN 0 ELSE 1 END isStarred,unf.ROWID,unf.lastKnownFollowerDate,unf.unfollowDetectionDate FROM user_unfollower unf JOIN user u ON unf.instaID = u.instaID LEFT JOIN user_following fing ON fing.instaID = u.instaID LEFT JOIN user_follower fer ON u.instaID = fer.instaID LEFT JOIN user_starred str ON u.instaID = str.instaID WHERE unf.unfollowDetectionDate > "
                + since + " ORDER BY unf.unfollowDetectionDate DESC LIMIT " + limit, null);
        while (cursor.moveToNext()) {
            // Indexes 0 to 7 follow the SELECT order, and flags stored as 0/1 become booleans.
            FollowRecord user = new FollowRecord(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4) == 1, cursor.getInt(5) == 1, cursor.getInt(6) == 1, cursor.getInt(7) == 1);
            // Indexes 8 to 10 are the unfollower ROWID and the two millisecond dates.
            user.setUnfollowInfo(cursor.getLong(8), new Date(cursor.getLong(9)), new Date(cursor.getLong(10)));
            result.add(user);

        }
        cursor.close();
        return result;
    }

    public List<FollowRecord> getFilteredUsers(UserDbHelper.FollowFilter filter, UserDbHelper.StarFilter sfilter, String search, int page, int pageSize) {
        List<String> args = new ArrayList<>();
        // Starting from the always-true "1 = 1" lets every condition below be appended with a
        // leading AND.
        StringBuilder where = new StringBuilder("1 = 1");
        // Only these three filters add a relation condition here; IN_RELATION_ONLY requires at
        // least one of following or follower.
        switch (filter) {
            case NON_FOLLOWERS_ONLY:
                where.append(" AND fer.instaID IS NULL");
                break;
            case NON_FOLLOWING_ONLY:
                where.append(" AND fing.instaID IS NULL");
                break;
            case IN_RELATION_ONLY:
                where.append(" AND (fing.instaID IS NOT NULL OR fer.instaID IS NOT NULL)");
                break;
        }
        // Any other star filter value adds no condition.
        switch (sfilter) {
            case NON_STARRED_ONLY:
                where.append(" AND str.instaID IS NULL");
                break;
            case STARRED_ONLY:
                where.append(" AND str.instaID IS NOT NULL");
                break;
        }
        // A null search adds no text condition. Otherwise the text is wrapped in % to match
        // anywhere and bound twice, once for each placeholder.
        if (search != null) {
            where.append(" AND ( u.userName LIKE ? OR u.nameSurname LIKE ?)");
            args.add("%" + search + "%");
            args.add("%" + search + "%");
        }
        // LIMIT takes only the count on the first page, otherwise "offset, count"
        String limit = page == 0 ? " " + pageSize : " " + page + ", " + pageSize;
        List<FollowRecord> result = new ArrayList<>();
        SQLiteDatabase readableDatabase = database.getReadableDatabase();
        // the filter decides which relation table drives the join
        String fromClause;
        // NON_FOLLOWERS_ONLY and FOLLOWING_ONLY start from user_following, so only followed users
        // appear; NON_FOLLOWING_ONLY and FOLLOWERS_ONLY start from user_follower. The default lists
        // every stored user with both relations left-joined.
        switch (filter) {
            case NON_FOLLOWERS_ONLY:
            case FOLLOWING_ONLY:
                fromClause = " FROM user_following fing JOIN user u ON fing.instaID = u.instaID LEFT JOIN user_follower fer ON u.instaID = fer.instaID";
                break;
            case NON_FOLLOWING_ONLY:
            case FOLLOWERS_ONLY:
                fromClause = " FROM user_follower fer JOIN user u ON fer.instaID = u.instaID LEFT JOIN user_following fing ON u.instaID = fing.instaID";
                break;
            case MUTUAL_FOLLOW_ONLY:
                fromClause = " FROM user_follower fer JOIN user_following fing ON u.instaID = fing.instaID JOIN user u ON fer.instaID = u.instaID";
                break;
            default:
                fromClause = " FROM user u LEFT JOIN user_following fing ON fing.instaID = u.instaID LEFT JOIN user_follower fer ON u.instaID = fer.instaID";
                break;
        }
        // The user_starred LEFT JOIN comes after every fromClause, so the str alias always exists
        // for isStarred and the star conditions.
        String query = new StringBuilder("SELECT u.instaID,u.userName,u.profilePicUrl,u.nameSurname,u.hasAnonymousProfilePicture,CASE WHEN fing.instaID IS NULL THEN 0 ELSE 1 END isFollowing,CASE WHEN fer.instaID IS NULL THEN 0 ELSE 1 END isFollower,CASE WHEN str.instaID IS NULL THEN 0 ELSE 1 END isStarred")
                .append(fromClause).toString() + " LEFT JOIN user_starred str ON u.instaID = str.instaID WHERE "
                + where.toString() + " LIMIT " + limit;
        // The array size equals the number of placeholders, 0 or 2.
        String[] selectionArgs = new String[args.size()];
        args.toArray(selectionArgs);
        Cursor cursor = readableDatabase.rawQuery(query, selectionArgs);
        while (cursor.moveToNext()) {
            FollowRecord user = new FollowRecord(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4) == 1, cursor.getInt(5) == 1, cursor.getInt(6) == 1, cursor.getInt(7) == 1);
            result.add(user);
        }
        cursor.close();
        return result;
    }

    public void deleteHdPicture(long instaId) {
        synchronized (database) {
            // With this row gone, the user no longer counts as referenced in the cleanup delete in
            // saveFollowers.
            database.getWritableDatabase().delete("user_hd_profile_pic", "instaID = ?", new String[]{String.valueOf(instaId)});
        }
    }

    public void setFollower(long instaId, boolean follower) {
        synchronized (database) {
            SQLiteDatabase db = database.getWritableDatabase();
            if (follower) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("instaID", instaId);
                // replace is INSERT OR REPLACE, so a constraint conflict with an existing row
                // replaces it instead of failing.
                db.replace("user_follower", null, contentValues);
            } else
                db.delete("user_follower", "instaID = ?", new String[]{String.valueOf(instaId)});
        }
    }

    public void setFollowing(long instaId, boolean following) {
        synchronized (database) {
            SQLiteDatabase db = database.getWritableDatabase();
            if (following) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("instaID", instaId);
                // Same pattern as setFollower, on user_following.
                db.replace("user_following", null, contentValues);
            } else
                db.delete("user_following", "instaID = ?", new String[]{String.valueOf(instaId)});
        }
    }

    /** Records or drops a follow request of the account that the user has not answered yet. */
    public void setOutgoingRequest(long instaId, boolean requested) {
        synchronized (database) {
            SQLiteDatabase db = database.getWritableDatabase();
            // Rows here keep their user entry alive through the cleanup deletes in the constructor
            // and in saveFollowers.
            if (requested) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("instaID", instaId);
                db.replace("user_outgoing_request", null, contentValues);
            } else
                db.delete("user_outgoing_request", "instaID = ?", new String[]{String.valueOf(instaId)});
        }
    }

    public void saveHdPicture(User user) {
        synchronized (database) {
            // Without HD picture info nothing is written, not even the user row.
            if (user.getHdProfilePicUrlInfo() == null)
                return;
            List<UserEntry> users = new ArrayList<>();
            UserEntry user1 = UserEntry.fromUser(user);
            users.add(user1);
            // The user row is saved first so the HD picture row has a user entry to pair with.
            // That row also shields the user from the cleanup in saveFollowers.
            database.saveUsers(users);
            SQLiteDatabase DB = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("instaID", user.getPk());
            values.put("profilePicUrlHd", user.getHdProfilePicUrlInfo().getUrl());
            values.put("dateUpdated", System.currentTimeMillis());
            DB.replace("user_hd_profile_pic", null, values);
        }
    }

    public void syncUser(long instaId, boolean following) {
        synchronized (database) {
        }
    }

    public void setStarred(long instaId, boolean value) {
        synchronized (database) {
            SQLiteDatabase db = database.getWritableDatabase();
            if (value) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("instaID", instaId);
                // Starred rows change countNonFollowers when hideStarred is set, and the star
                // filters of getFilteredUsers.
                db.replace("user_starred", null, contentValues);
            } else
                db.delete("user_starred", "instaID = ?", new String[]{String.valueOf(instaId)});
        }
    }

    /**
     * Last step of a sync. It returns false without touching the relation tables when the totals
     * disagree with the reported counts or an id repeats, and true after both tables are
     * rewritten.
     */
    public boolean saveFollowers(List<UserEntry> followers, List<UserEntry> following, UserResponse incomingRequests, SyncJob followersJob, SyncJob followingJob) {
        // removeAll uses UserEntry.equals: following entries equal to a follower entry are
        // dropped, so users in both lists are saved once, in their follower form.
        List<UserEntry> userEntries = new ArrayList<>(following);
        userEntries.removeAll(followers);
        userEntries.addAll(followers);
        ArrayList<Long> followerIds = new ArrayList<>();
        ArrayList<Long> followingIds = new ArrayList<>();
        // Ids gathered by earlier saveFollowState pages come first. The saved job is removed here,
        // before any check, so a false return still discards that progress.
        if (followersJob != null) {
            for (long instaId : database.getUserIdsByType(followersJob.getTypeId()))
                followerIds.add(instaId);
            removeState(followersJob.getTypeId());
        }
        if (followingJob != null) {
            for (long instaId : database.getUserIdsByType(followingJob.getTypeId()))
                followingIds.add(instaId);
            removeState(followingJob.getTypeId());
        }
        for (UserEntry user : followers)
            followerIds.add(user.getInstaId());
        for (UserEntry user : following)
            followingIds.add(user.getInstaId());
        // Collected totals are compared with the follower and following counts reported for the
        // account's user. RemoteConfig decides what counts as a mismatch.
        if (config.RemoteConfig.isFollowersMismatch(incomingRequests.getUser().getFollowerCount(), followerIds.size())
                || config.RemoteConfig.isFollowingMismatch(incomingRequests.getUser().getFollowingCount(), followingIds.size()))
            return false;
        Set<Long> distinctFollowers = new HashSet<>(followerIds);
        Set<Long> distinctFollowing = new HashSet<>(followingIds);
        // An id collected twice makes the set smaller than the list. Example: [5,7,5] gives a set
        // of 2 against a list of 3, so the method returns false.
        if (distinctFollowers.size() != followerIds.size() || distinctFollowing.size() != followingIds.size())
            return false;
        // A null date means no full list was saved before. The cleanup and the unfollower diff are
        // skipped, and the constructor has already emptied the relation tables.
        Date dateLastSynced = account.getDateLastSyncUserList();
        synchronized (database) {
            SQLiteDatabase db = database.getWritableDatabase();
            if (dateLastSynced != null) {
                // Deletes users no longer referenced anywhere. It runs while the old follower and
                // following rows still exist, so users only in the old lists survive this pass.
                db.execSQL("DELETE FROM user WHERE instaID NOT IN (SELECT instaID FROM user_hd_profile_pic) " +
                        "AND instaID NOT IN(SELECT instaID FROM user_follower) " +
                        "AND instaID NOT IN(SELECT instaID FROM user_following) " +
                        "AND instaID NOT IN(SELECT instaID FROM user_unfollower) " +
                        "AND instaID NOT IN(SELECT instaID FROM user_incoming_request) " +
                        "AND instaID NOT IN(SELECT instaID FROM user_outgoing_request)");
                SQLiteDatabase another = database.getReadableDatabase();
                // Old follower ids are copied out before user_follower is emptied below.
                Cursor old = another.rawQuery("SELECT instaID FROM user_follower ;", null);
                long[] oldFollowers = new long[old.getCount()];
                if (old.moveToFirst()) {
                    for (int i = 0; i < old.getCount(); i++) {
                        oldFollowers[i] = old.getLong(0);
                        old.moveToNext();
                    }
                }
                old.close();
                // Each old follower missing from the new list gets an unfollower row: the last
                // sync time as last known follower date, now as detection time. Example: old
                // {1,2,3}, new [2,3,4] gives one row, for 1.
                for (long oldFollower : oldFollowers)
                    if (!followerIds.contains(oldFollower)) {
                        ContentValues unfollower = new ContentValues();
                        unfollower.put("instaID", oldFollower);
                        unfollower.put("lastKnownFollowerDate", dateLastSynced.getTime());
                        unfollower.put("unfollowDetectionDate", System.currentTimeMillis());
                        db.insert("user_unfollower", null, unfollower);
                    }
                // Both tables are emptied and rebuilt entirely from the collected ids.
                db.delete("user_follower", null, null);
                db.delete("user_following", null, null);
            }
            // User rows are saved before the transaction. Only the relation inserts are committed
            // together.
            database.saveUsers(userEntries);
            db.beginTransaction();
            SQLiteStatement statementFollower = db.compileStatement("INSERT INTO user_follower (instaID) VALUES(?)");
            SQLiteStatement statementFollowing = db.compileStatement("INSERT INTO user_following (instaID) VALUES(?)");
            for (Long instaId : followerIds) {
                statementFollower.bindLong(1, instaId);
                statementFollower.executeInsert();
                // Clearing the bindings lets the compiled statement be reused for the next id.
                statementFollower.clearBindings();
            }
            for (long instaId : followingIds) {
                statementFollowing.bindLong(1, instaId);
                statementFollowing.executeInsert();
                statementFollowing.clearBindings();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return true;
    }

    public SyncJob loadState(int type) {
        // With no stored job for this type, null is returned and user_state is not checked.
        String jsonString = account.preferences.getString(account.getLoadUsersStateKey(type), null);
        if (jsonString == null)
            return null;
        SyncJob state = new Gson().fromJson(jsonString, SyncJob.class);
        // A job that is no longer recent is discarded along with its gathered ids, so the caller
        // starts a fresh sync.
        if (!state.isRecent()) {
            removeState(type);
            return null;
        }
        return state;
    }

    /**
     * Saves one page of a paged sync. All ids stored so far for the type are rewritten with the
     * page's ids appended. Example: stored [1,2] with page [3,4] gives four rows, while page [2,5]
     * repeats 2, drops the whole state and returns false.
     */
    public boolean saveFollowState(SyncJob state, List<UserEntry> data) {
        if (state.isRecent()) {
            ArrayList<Long> instaIds = new ArrayList<>();
            for (long instaId : database.getUserIdsByType(state.getTypeId()))
                instaIds.add(instaId);
            for (UserEntry user : data)
                instaIds.add(user.getInstaId());
            Set<Long> distinctInstaIds = new HashSet<>(instaIds);
            if (distinctInstaIds.size() == instaIds.size()) {
                // The JSON job is written to preferences before the lock is taken and before the
                // database rows.
                account.preferences.edit().putString(account.getLoadUsersStateKey(state.getTypeId()), new Gson().toJson(state)).apply();
                synchronized (database) {
                    database.saveUsers(data);
                    // Old rows for the type are deleted and the full combined list is inserted
                    // again, so user_state holds each id once.
                    database.deleteStatesByType(state.getTypeId());
                    SQLiteDatabase db = database.getWritableDatabase();
                    db.beginTransaction();
                    SQLiteStatement statement = db.compileStatement("INSERT INTO user_state (instaID, typeId) VALUES(?, ?)");
                    for (long instaId : instaIds) {
                        statement.bindLong(1, instaId);
                        statement.bindLong(2, state.getTypeId());
                        statement.executeInsert();
                        statement.clearBindings();
                    }
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }
                return true;
            }
        }
        // Reached when the job is stale or an id repeats: both the preferences entry and the
        // stored ids are cleared.
        removeState(state.getTypeId());
        return false;
    }
}
