/*
 * Takes a fetched UserResponse and stores the user's name, picture URL, counts, private and
 * verified flags and sync time in the active account's preferences. It then reports the switched
 * account and refreshes the activity header. The picture URL is compared before anything is
 * written, so the header learns whether the image changed.
 */
package app.ui.events;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

import app.account.AccountPreferences;
import app.analytics.ApiReporter;
import app.analytics.ApiRequest;
import app.analytics.EmptyResponse;
import api.response.UserResponse;

public final class SaveUserInfoRunnable implements Runnable {

  public final UserResponse userInfo;
  public final RelationshipsActivity.LoadUserCallback callback;

  public SaveUserInfoRunnable(final RelationshipsActivity.LoadUserCallback callback, final UserResponse userInfo) {
    this.callback = callback;
    this.userInfo = userInfo;
  }

  @Override
  public final void run() {
    final RelationshipsActivity.LoadUserCallback loadUserCallback = callback;

    // first get the existing value, if it's there, and compare it to the new one
    final boolean changed =
        loadUserCallback.activity.sessionState.account.getProfilePicUrl() == null
            || !loadUserCallback.activity.sessionState.account.getProfilePicUrl()
                .equals(userInfo.getUser().getProfilePicUrl());

    final AccountPreferences accounts = loadUserCallback.activity.sessionState.account;
    final String userName = userInfo.getUser().getUserName();
    // Each value is saved with its own edit and apply, so the writes are queued one by one rather
    // than as one batch.
    accounts.preferences.edit().putString("userName", userName).apply();
    final String nameSurname = userInfo.getUser().getFullName();
    accounts.preferences.edit().putString("nameSurname", nameSurname).apply();
    final String profilePicUrl = userInfo.getUser().getProfilePicUrl();
    accounts.preferences.edit().putString("profilePicUrl", profilePicUrl).apply();
    final long followerCount = userInfo.getUser().getFollowerCount();
    accounts.preferences.edit().putLong("followerCount", followerCount).apply();
    final long followingCount = userInfo.getUser().getFollowingCount();
    accounts.preferences.edit().putLong("followingCount", followingCount).apply();
    final boolean private_ = userInfo.getUser().isPrivate();
    // Private status goes through setPrivate rather than a direct preference write.
    accounts.setPrivate(private_);
    final boolean verified = userInfo.getUser().isVerified();
    accounts.preferences.edit().putBoolean("isVerified", verified).apply();
    // The sync time is the device clock in milliseconds since the epoch.
    accounts.preferences.edit().putLong("dateLastSyncUserInfo", System.currentTimeMillis()).apply();
    final ApiReporter reporter = ApiReporter.getInstance();
    final ApiRequest request = reporter.createRequest(EmptyResponse.class, "report/switched-account");
    final Long userPk = accounts.getInstaId();
    request.params.put("userPk", request.wrap(userPk));
    final String accountUserName = accounts.getUserName();
    request.params.put("userName", request.wrap(accountUserName));
    final Long countFollower = accounts.getFollowerCount();
    request.params.put("countFollower", request.wrap(countFollower));
    // countFollowing and isVerified are read back from the preferences written above, which apply
    // has already updated in memory; isVerified is sent as the string 1 or 0.
    final Long countFollowing = accounts.preferences.getLong("followingCount", 0L);
    request.params.put("countFollowing", request.wrap(countFollowing));
    final String isVerified = accounts.preferences.getBoolean("isVerified", false) ? "1" : "0";
    request.params.put("isVerified", request.wrap(isVerified));
    // The report is executed with a null handler, so nothing here reacts to its outcome.
    request.execute(null);
    final RelationshipsActivity activity = loadUserCallback.activity;
    // changed is true when the stored URL was null or differs: stored a.jpg and new a.jpg gives
    // false, while stored null gives true even if the new URL is also null.
    activity.updateHeader(changed);
  }
}
