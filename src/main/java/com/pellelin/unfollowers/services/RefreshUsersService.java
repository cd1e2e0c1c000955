/*
 * Refreshes one account's following and follower lists in the background and stores the users who
 * appear on only one of them. Each intent starts two independent page chains, one per list. Their
 * listeners append each page to a shared list and request the next page until the server returns
 * no next max id. The chain that finishes second runs onSyncDone, which drops mutual users, saves
 * the diff, records the sync time and may post a notification. A failure in either chain sets the
 * shared failed flag, so the other chain stops at its next page. Status and progress go out as
 * broadcasts unless the request is silent.
 */
package com.pellelin.unfollowers.services;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.a.aa;
import android.support.v4.b.c;

import com.a.a.u;
import com.pellelin.unfollowers.MyApplication;
import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.account.AccountManager;
import com.pellelin.unfollowers.account.AccountSession;
import com.pellelin.unfollowers.activities.SplashActivity;
import com.pellelin.unfollowers.api.IdUtils;
import com.pellelin.unfollowers.api.ResponseListener;
import com.pellelin.unfollowers.api.client.ApiClient;
import com.pellelin.unfollowers.api.client.ApiRequest;
import com.pellelin.unfollowers.api.error.ApiResponse;
import com.pellelin.unfollowers.api.response.ApiError;
import com.pellelin.unfollowers.api.response.UserListResponse;
import com.pellelin.unfollowers.api.response.model.User;
import com.pellelin.unfollowers.data.UserDiffEntry;
import com.pellelin.unfollowers.notification.NotificationIconBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class RefreshUsersService extends IntentService {

    /**
     * Every broadcast carries the account id and one of the status values below under
     * BROADCAST_EXTRA_ACTION. Progress broadcasts also add a percentage under the PROGRESS extra.
     */
    public static final String BROADCAST_ACTION = "com.fk.relationshipmanager.services.RefreshUsersService.BROADCAST";
    public static final String BROADCAST_EXTRA_ACCOUNT_ID = "account_id";
    public static final String BROADCAST_EXTRA_ACTION = "ACTION";
    public static final String BROADCAST_ACTION_STARTED = "STARTED";
    public static final String BROADCAST_ACTION_PROGRESS = "PROGRESS";
    public static final String BROADCAST_ACTION_PROGRESS_EXTRA_PROGRESS = "PROGRESS";
    public static final String BROADCAST_ACTION_SUCCEEDED = "SUCCEEDED";
    public static final String BROADCAST_ACTION_FAILED = "FAILED";

    /**
     * Extras read from the request intent. A missing or zero account id makes the intent do
     * nothing, and a minimum of zero turns the notification off.
     */
    public static final String REQUEST_EXTRA_ACCOUNT_ID = "account_id";
    public static final String REQUEST_EXTRA_IS_SILENT = "is_silent";
    public static final String REQUEST_EXTRA_NOTIFICATION_MIN_UNFOLLOWER_COUNT = "notification_min_unfollower_count";

    private long accountId;
    private AccountSession account;
    private List<User> followingUsers;
    private List<User> followerUsers;
    private boolean silent;
    private int notificationMinUnfollowerCount;

    /**
     * Per-intent state that is reset before the chains start. Each chain sets its own fetched
     * flag, and the chain that finishes checks both.
     */
    private boolean followingFetched;
    private boolean followersFetched;
    /**
     * Set by finishSync and checked at the start of every page request, so one chain's failure
     * stops the other.
     */
    private boolean failed;
    /** Counts the two page chains still running; the intent's thread waits for both. */
    private CountDownLatch chainsRunning;

    public RefreshUsersService() {
        super(RefreshUsersService.class.getName());
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        accountId = intent.getLongExtra(REQUEST_EXTRA_ACCOUNT_ID, 0);
        if (accountId == 0) return;
        silent = intent.getBooleanExtra(REQUEST_EXTRA_IS_SILENT, false);
        notificationMinUnfollowerCount = intent.getIntExtra(REQUEST_EXTRA_NOTIFICATION_MIN_UNFOLLOWER_COUNT, 0);
        account = AccountManager.getInstance().getSession(accountId);
        // An unknown session ends the intent before any broadcast is sent.
        if (account == null) return;

        broadcastStatus(BROADCAST_ACTION_STARTED);
        followingUsers = new ArrayList<>();
        followerUsers = new ArrayList<>();

        failed = false;
        followingFetched = false;
        followersFetched = false;
        // A count of two, because each chain counts down exactly once: on its last page, on a
        // failed request, or when it finds failed set before its next request.
        chainsRunning = new CountDownLatch(2);

        fetchFollowing(null, null);
        fetchFollowers(null, null);
        // The next intent is handled only after both chains have ended, so it can't overwrite the
        // fields that their answers still use.
        try {
            chainsRunning.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the intent then returns without waiting for the chains.
            Thread.currentThread().interrupt();
        }
    }

    private void fetchFollowing(final String rankToken, final String maxId) {
        if (failed) {
            chainsRunning.countDown();
            return;
        }

        // The rank token is made once, on the first page, and passed on, so every page of one
        // chain sends the same token.
        final String rank = rankToken != null ? rankToken : IdUtils.newRankToken();
        ApiClient apiClient = account.connection.apiClient;
        long userId = account.connection.userId;
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onFailure(ApiResponse result) {
                // Marks the sync failed and broadcasts FAILED; the other chain then ends at its
                // next page request.
                finishSync(true);
                chainsRunning.countDown();
            }

            @Override
            public void onSuccess(ApiError result, String message) {
                UserListResponse parsedResponse = (UserListResponse) result;
                followingUsers.addAll(parsedResponse.users);

                broadcastProgress();
                // A null next max id marks the last page. Only the chain whose last page lands
                // second sees both flags true and runs onSyncDone.
                if (parsedResponse.nextMaxId == null) {
                    followingFetched = true;
                    if (followingFetched && followersFetched) {
                        onSyncDone();
                    }
                    chainsRunning.countDown();
                } else {
                    // Requests the next page from inside this listener, so pages are fetched one
                    // after another, each after the previous answer.
                    fetchFollowing(rank, parsedResponse.nextMaxId);
                }
            }
        };
        ApiRequest request = apiClient.requestFactory.create("friendships/" + userId + "/following/");
        request.post = false;
        request = request.addParam("rank_token", rank);
        // The first page sends no max_id; later pages send the id taken from the previous answer.
        if (maxId != null) {
            request.addParam("max_id", maxId);
        }
        request.execute(UserListResponse.class, listener);
    }

    /**
     * Works the same way as fetchFollowing, but for the follower list: it fills followerUsers and
     * sets followersFetched.
     */
    private void fetchFollowers(String rankToken, String maxId) {
        if (failed) {
            chainsRunning.countDown();
            return;
        }
        final String rank = rankToken != null ? rankToken : IdUtils.newRankToken();
        ApiClient apiClient = account.connection.apiClient;
        long userId = account.connection.userId;
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onFailure(ApiResponse result) {
                finishSync(true);
                chainsRunning.countDown();
            }

            @Override
            public void onSuccess(ApiError result, String message) {
                UserListResponse parsedResponse = (UserListResponse) result;
                followerUsers.addAll(parsedResponse.users);

                broadcastProgress();
                if (parsedResponse.nextMaxId == null) {
                    followersFetched = true;
                    if (followingFetched && followersFetched) {
                        onSyncDone();
                    }
                    chainsRunning.countDown();
                } else {
                    fetchFollowers(rank, parsedResponse.nextMaxId);
                }
            }
        };
        ApiRequest request = apiClient.requestFactory.create("friendships/" + userId + "/followers/");
        request.post = false;
        request = request.addParam("rank_token", rank);
        if (maxId != null) {
            request.addParam("max_id", maxId);
        }
        request.execute(UserListResponse.class, listener);
    }


    private void broadcastStatus(String status) {
        if (silent) return;

        Intent intent = new Intent(BROADCAST_ACTION);
        intent.putExtra(BROADCAST_EXTRA_ACCOUNT_ID, accountId);
        intent.putExtra(BROADCAST_EXTRA_ACTION, status);
        c.a(this).a(intent);
    }

    private void broadcastProgress() {
        if (silent) return;

        // Progress is the fetched share of the account's stored following plus follower counts;
        // when both counts are zero, nothing is sent.
        long totalCount = account.counts.followingCount + account.counts.followerCount;
        if (totalCount == 0) return;

        // The 100L makes the product a long, so large lists don't overflow int. Example: with
        // counts of 300 and 200 and 100 plus 50 users fetched, 150*100/500 = 30.
        int progress = (int) ((followerUsers.size() + followingUsers.size()) * 100L / totalCount);
        // Applies a floor of 2: for example, 5 of 500 users gives 1, which is raised to 2.
        if (progress < 2) progress = 2;

        Intent intent = new Intent(BROADCAST_ACTION);
        intent.putExtra(BROADCAST_EXTRA_ACCOUNT_ID, accountId);
        intent.putExtra(BROADCAST_EXTRA_ACTION, BROADCAST_ACTION_PROGRESS);
        intent.putExtra(BROADCAST_ACTION_PROGRESS_EXTRA_PROGRESS, progress);
        c.a(this).a(intent);
    }

    private void onSyncDone() {
        // The stored diff is replaced, not merged with the previous one.
        account.userDiffRepository.clear();

        // users present in both lists are mutual and are left out of the diff
        ArrayList intersection = new ArrayList<>(followingUsers);
        // Example: following A, B, C and followers B, D leave B as mutual, A and C as following
        // only, and D as follower only. The match relies on User equality.
        intersection.retainAll(followerUsers);
        followingUsers.removeAll(intersection);
        followerUsers.removeAll(intersection);

        android.support.v4.i.f<UserDiffEntry> userDiffs = new android.support.v4.i.f<>();

        // Entries are keyed by user id. Following-only users get the flags (true, false) and
        // follower-only users get (false, true).
        for (User u : followingUsers) {
            userDiffs.b(u.id, new UserDiffEntry(u, true, false));
        }
        for (User u : followerUsers) {
            if (userDiffs.a(u.id) != null) {
                userDiffs.a(u.id).follower = true;
            } else {
                userDiffs.b(u.id, new UserDiffEntry(u, false, true));
            }
        }

        account.userDiffRepository.save(userDiffs);
        // The sync time is saved in the account's preferences as epoch milliseconds.
        account.preferences.edit().putLong("dateLastSyncUserList", new Date().getTime()).apply();
        if (notificationMinUnfollowerCount > 0) {
            long excludedStarred = account.getStarredExcludedCount(true);
            // The comparison is strictly greater: with a minimum of 5, six counted users are
            // needed.
            if (excludedStarred > notificationMinUnfollowerCount) {
                Intent notificationIntent = new Intent(RefreshUsersService.this, SplashActivity.class);
                // The splash activity starts in a fresh task and receives the account id to open.
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                notificationIntent.putExtra("account_id", accountId);
                // FLAG_ONE_SHOT lets this pending intent be sent only once.
                // The account id as request code keeps accounts from sharing one pending intent.
                PendingIntent notificationPendingIntent = PendingIntent.getActivity(RefreshUsersService.this, (int) accountId, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                aa.c builder = MyApplication.getInstance().manager.createBuilder(
                        getString(R.string.app_name),
                        getString(R.string.notification_unfollowers_excluded_starred, excludedStarred)
                );
                builder.d = notificationPendingIntent;
                try {
                    Bitmap largeIcon = u.a(getApplicationContext())
                            .a(account.counts.profilePictureUrl)
                            .a();
                    builder.g = new NotificationIconBuilder().build(largeIcon);
                } catch (IOException e) {
                    // the notification is shown without a large icon
                }
                // The account id, cast to int, also serves as the notification id.
                MyApplication.getInstance().manager.show((int) accountId, builder);
            }
        }
        // Success is broadcast only after the diff, the sync time and any notification are done.
        finishSync(false);
    }

    private void finishSync(boolean failed) {
        // This also resets the shared flag to false on success.
        this.failed = failed;
        broadcastStatus(failed ? BROADCAST_ACTION_FAILED : BROADCAST_ACTION_SUCCEEDED);
    }

}
