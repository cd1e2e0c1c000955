/*
 * Keeps one Android account's stored profile, login cookies and activity timestamps in a
 * SharedPreferences file of its own, chosen by the account ID. Getters read keys with fixed
 * defaults, and 0 is read back as "never recorded" for dates. The record methods stamp the current
 * time under a key. The follow, unfollow and remove-follower checks then compare the time passed
 * since that stamp with a limit in minutes read from RemoteConfig. saveCookies stores selected
 * response headers as JSON, and getOverwriteCookies parses them back.
 */
package app.account;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.pellelin.unfollowers.App;

import okhttp3.Response;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class AccountPreferences {
    public final SharedPreferences preferences;

    public AccountPreferences(long instaID) {
        // The file name joins a fixed prefix with the ID, so each account keeps its keys apart;
        // mode 0 is Context.MODE_PRIVATE.
        preferences = App.instance.getSharedPreferences("WowNFAM" + instaID, 0);
    }


    /**
     * clear() wipes this account's file before the profile is written, so re-adding an account
     * also drops its cookies, spam stamps, flags and sync date.
     */
    public AccountPreferences(long instaID, String userName, String password, String profilePicUrl, String nameSurname, boolean isPrivate, boolean isVerified) {
        this(instaID);
        preferences.edit()
                .clear()
                .putLong("instaID", instaID)
                .putString("userName", userName)
                .putString("password", password)
                .putString("profilePicUrl", profilePicUrl)
                .putString("nameSurname", nameSurname)
                .putBoolean("isPrivate", isPrivate)
                .putBoolean("isVerified", isVerified)
                .apply();
    }

    public String getAuthorization() {
        return preferences.getString("authorization", null);
    }

    public Date getDateLastCompletionLoadUsersWorker() {
        // 0 is never written by recordLoadUsersWorkerCompletion, so it serves as "no run finished"
        // and maps to null.
        long date = preferences.getLong("dateLastCompletionLoadUsersWorker", 0);
        return date == 0 ? null : new Date(date);
    }

    public final Date getDateLastSyncUserInfo() {
        long date = preferences.getLong("dateLastSyncUserInfo", 0);
        return date == 0 ? null : new Date(date);

    }

    public Date getDateLastSyncUserList() {
        long date = preferences.getLong("dateLastSyncUserList", 0);
        return date == 0 ? null : new Date(date);
    }

    public long getFollowerCount() {
        return preferences.getLong("followerCount", 0);
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances with the same stored ID are equal even if built separately; any other type
        // falls back to identity.
        if (obj instanceof AccountPreferences) {
            return ((AccountPreferences) obj).getInstaId() == getInstaId();
        }
        return super.equals(obj);
    }

    public long getInstaId() {
        // Returns 0 when the one-argument constructor opened a file that was never filled.
        return preferences.getLong("instaID", 0);
    }

    public final String getLoadUsersStateKey(int userGroupCode) {
        // For example, group code 2 gives the key "loadUsersState_2".
        return "loadUsersState_" + userGroupCode;
    }

    public Map<String, String> getOverwriteCookies() {
        String json = preferences.getString("overwriteCookies", null);
        if (json != null) {
            return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        }
        // Null only when saveCookies never ran; after a response with no matching headers this
        // yields an empty map instead.
        return null;
    }

    public String getProfilePicUrl() {
        return preferences.getString("profilePicUrl", null);
    }

    public long getFollowSpamMinutesLeft() {
        // A missing stamp counts as one day ago, about 1440 minutes. With a 60-minute limit and a
        // stamp 20.9 minutes old, toMinutes truncates to 20 and the result is 40. Results of 0 or
        // below are clamped to 1, so callers never see zero.
        long passed = System.currentTimeMillis() - preferences.getLong("dateSpamFollow", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        long minutes = config.RemoteConfig.getInt("minutes_spamtimeout_follow") - TimeUnit.MILLISECONDS.toMinutes(passed);
        if (minutes <= 0) {
            minutes = 1;
        }
        return minutes;
    }

    public long getRemoveFollowerSpamMinutesLeft() {
        // Same rule as the follow version, with its own stamp and limit keys.
        long passed = System.currentTimeMillis() - preferences.getLong("dateSpamRemoveFollower", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        long minutes = config.RemoteConfig.getInt("minutes_spamtimeout_remove_follower") - TimeUnit.MILLISECONDS.toMinutes(passed);
        if (minutes <= 0) {
            minutes = 1;
        }
        return minutes;
    }

    public long getUnfollowSpamMinutesLeft() {
        // Same rule as the follow version, with its own stamp and limit keys.
        long passed = System.currentTimeMillis() - preferences.getLong("dateSpamUnfollow", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        long minutes = config.RemoteConfig.getInt("minutes_spamtimeout_unfollow") - TimeUnit.MILLISECONDS.toMinutes(passed);
        if (minutes <= 0) {
            minutes = 1;
        }
        return minutes;
    }

    public String getUserName() {
        return preferences.getString("userName", null);
    }

    public boolean isFirstUse() {
        // No setter here writes this key, so within this class it stays true.
        return preferences.getBoolean("firstUse", true);
    }

    public boolean isHideStarredUsers() {
        return preferences.getBoolean("hideStarredUsers", false);
    }

    public boolean isLoggedOut() {
        return preferences.getBoolean("isLoggedOut", false);
    }

    public boolean isPrivate() {
        return preferences.getBoolean("isPrivate", false);
    }

    public boolean isRemoved() {
        return preferences.getBoolean("isRemoved", false);
    }

    public boolean isFollowSpamActive() {
        // Compares in milliseconds. With a 30-minute limit and a stamp 10 minutes old, 600000 <
        // 1800000 gives true. With no stamp it is true only if the limit exceeds 1440 minutes.
        long msPassed = System.currentTimeMillis() - preferences.getLong("dateSpamFollow", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        long msLimit = TimeUnit.MINUTES.toMillis(config.RemoteConfig.getInt("minutes_spamtimeout_follow"));
        return msPassed < msLimit;
    }

    public boolean isUnfollowSpamActive() {
        long msPassed = System.currentTimeMillis() - preferences.getLong("dateSpamUnfollow", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        long msLimit = TimeUnit.MINUTES.toMillis(config.RemoteConfig.getInt("minutes_spamtimeout_unfollow"));
        return msPassed < msLimit;
    }


    public void setPrivate(boolean isPrivate) {
        preferences.edit().putBoolean("isPrivate", isPrivate).apply();
    }

    public void recordFollowSpam() {
        // This stamp feeds both isFollowSpamActive and getFollowSpamMinutesLeft.
        preferences.edit().putLong("dateSpamFollow", System.currentTimeMillis()).apply();
    }

    public void recordRemoveFollowerSpam() {
        preferences.edit().putLong("dateSpamRemoveFollower", System.currentTimeMillis()).apply();
    }

    public void recordUnfollowSpam() {
        preferences.edit().putLong("dateSpamUnfollow", System.currentTimeMillis()).apply();
    }

    public void recordLoadUsersWorkerCompletion() {
        // This is the only write that turns isSyncPending false.
        preferences.edit().putLong("dateLastCompletionLoadUsersWorker", System.currentTimeMillis()).apply();
    }

    public void saveCookies(Response response) {
        HashMap<String, String> cookiesSplit = new HashMap<>();
        // OkHttp lowercases header names in toMultimap, so the prefix test below matches
        // regardless of how the server cased them.
        TreeMap<String, List<String>> headerMap = (TreeMap<String, List<String>>) response.headers().toMultimap();
        Set<Map.Entry<String, List<String>>> xx = headerMap.entrySet();
        for (Map.Entry<String, List<String>> ccc : xx) {
            String key = ccc.getKey();
            if (key.startsWith("ig-set-ig-u-")) { // only want to manipulate the cookies with these
                // strip the prefix and change dashes to underscores
                String newKey = key.replace("ig-set-ig-u-", "");
                newKey = newKey.replace("-", "_");
                // For example, the header "ig-set-ig-u-ds-user-id" is stored under "ds_user_id";
                // only its first value is kept.
                cookiesSplit.put(newKey, ccc.getValue().get(0));
            }
        }

        String cookiesJSON = new Gson().toJson(cookiesSplit);

        // Replaces the whole stored map on each call rather than merging with earlier cookies.
        preferences.edit().putString("overwriteCookies", cookiesJSON).apply();
    }

    public boolean isRemoveFollowerSpamActive() {
        long msPassed = System.currentTimeMillis() - preferences.getLong("dateSpamRemoveFollower", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        // Same rule as isFollowSpamActive, using the remove-follower stamp and limit.
        return msPassed < TimeUnit.MINUTES.toMillis(config.RemoteConfig.getInt("minutes_spamtimeout_remove_follower"));
    }

    /** True until a sync run of this account has completed once. */
    public boolean isSyncPending() {
        // Goes through the date getter's 0 check, so the constructor's clear() makes a sync
        // pending again.
        return getDateLastCompletionLoadUsersWorker() == null;
    }
}
