/*
 * Runs a bulk follow, unfollow or remove-follower job over a list of user ids as a WorkManager
 * worker. doWork reads the account, the ids and the reaction from the input data, loads two
 * remote-config tuning values, broadcasts "started" and sends the first request. Each successful
 * callback sends the next requests, so the batch walks the id array through the shared nextIndex
 * cursor. The first success opens several parallel chains, and each later success extends its own
 * chain by one request. Progress goes out as local broadcasts with the counts: "completed" is sent
 * when every user has succeeded, or on an error.
 */
package com.pellelin.unfollowers.workers;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.account.AccountManager;
import app.account.FollowDao;
import app.api.ResponseCallback;
import app.api.error.ApiException;
import api.response.FriendshipResponse;
import config.RemoteConfig;

import java.util.Map;

public class BulkReactionWorker extends Worker {

    public FollowDao account;
    public long[] userIds;
    public String reaction;

    /**
     * Counts successful responses only. "completed" is broadcast when this equals userIds.length,
     * so after any failure that check can no longer match and only onError's broadcast marks the
     * end.
     */
    public int succeededUserCount;
    /**
     * The number of chains opened by the first success, taken from remote config.
     */
    public int simultaneousReactions;
    /**
     * Cursor into userIds for the next user to send. It is advanced right after each enqueue call,
     * so a callback sees it already past its own user.
     */
    public int nextIndex;
    public long delayMillis;

    @NonNull
    @Override
    public Result doWork() {
        long accountId = getInputData().getLong("account_id", 0L);
        account = AccountManager.Holder.INSTANCE.getAccountState(accountId);

        // The ids must be a boxed Long[] in the input map. Any other type, or no entry, leaves
        // userIds null, and the check below fails the work.
        Object rawIds = getInputData().getKeyValueMap().get("users");
        if (rawIds instanceof Long[]) {
            Long[] boxedIds = (Long[]) rawIds;
            userIds = new long[boxedIds.length];
            for (int i = 0; i < boxedIds.length; i++) {
                userIds[i] = boxedIds[i];
            }
        } else {
            userIds = null;
        }

        reaction = getInputData().getString("reaction");

        if (account == null || userIds == null || reaction == null) {
            return Result.failure();
        }

        // Both values are read once per run. One sets how many chains run in parallel, the other
        // the pause before each follow-up request.
        simultaneousReactions = RemoteConfig.getInt("bulk_simultane_reaction");
        delayMillis = RemoteConfig.getLong("delay_millis_after_a_reaction");
        broadcastProgress("started");

        // An unknown reaction matches no case, so the work succeeds with only the "started"
        // broadcast sent.
        switch (reaction) {
            case "follow":
                follow(true);
                break;
            case "unfollow":
                unfollow(true);
                break;
            case "remove_follower":
                removeFollower(true);
                break;
        }

        // Success is returned once the first request has been handed to enqueue. The rest of the
        // batch is sent from its callbacks, not from here.
        return Result.success();
    }

    public BulkReactionWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Sends one create-friendship request for userIds[nextIndex]. Further calls come from the
     * success callback. An exhausted cursor makes a call a no-op, which ends that chain.
     */
    public final void follow(final boolean initToMaxSimultaneous) {
        if (nextIndex >= userIds.length) {
            return;
        }

        final long userId = userIds[nextIndex];
        account.session.friendships.buildCreateFriendship(userId).enqueue(new ResponseCallback<FriendshipResponse>() {

            @Override
            public void onSuccess(FriendshipResponse data, String status, int requestsRemaining, Map responseHeaders) {
                succeededUserCount++;
                // A pending result triggers a user sync instead of marking the user as followed.
                if (data.getFriendshipStatus().isPending()) {
                    account.syncUser(userId, true);
                } else {
                    account.setFollowing(userId, true);
                }

                // The sleep runs on the callback's thread before the next request is sent.
                if (nextIndex < userIds.length) {
                    if (delayMillis > 0) {
                        try {
                            //noinspection BusyWait
                            Thread.sleep(delayMillis);
                        } catch (Exception e) {
                            // Do nothing
                        }
                    }

                    // continue with the next users
                    int sendRecursiveCalls = initToMaxSimultaneous ? Math.min(userIds.length - 1, simultaneousReactions) : 1;
                    // Example with 10 users and simultaneousReactions 3. After user 0 succeeds,
                    // three calls send users 1 to 3, and each of their successes sends one more,
                    // so up to three requests stay in flight. With 2 users, min(1, 3) gives a
                    // single call.
                    for (int i = 0; i < sendRecursiveCalls; i++) {
                        follow(false);
                    }
                }
                // Only the success that brings the count to the full list length broadcasts
                // "completed".
                if (succeededUserCount == userIds.length) {
                    broadcastProgress("completed");
                }
            }

            @Override
            public void onError(ApiException exception) {
                // Spam is recorded only when the server returned a response, not for failures that
                // have none.
                if (exception.hasResponse()) {
                    account.account.recordFollowSpam();
                }
                // This chain stops here because no next call is made. Other chains already in
                // flight keep running.
                broadcastProgress("completed");
            }
        });
        // The cursor moves only after enqueue returns. Any path that re-enters this method before
        // then sees the same index.
        nextIndex++;
    }

    /**
     * Works like follow, but sends an unfollow request and marks the user as not followed on
     * success.
     */
    public final void unfollow(final boolean initToMaxSimultaneous) {
        if (nextIndex >= userIds.length) {
            return;
        }

        final long userId = userIds[nextIndex];
        account.session.friendships.buildUnfollow(userId).enqueue(new ResponseCallback<FriendshipResponse>() {

            @Override
            public void onSuccess(FriendshipResponse data, String status, int requestsRemaining, Map responseHeaders) {
                succeededUserCount++;
                account.setFollowing(userId, false);

                if (nextIndex < userIds.length) {
                    if (delayMillis > 0) {
                        try {
                            //noinspection BusyWait
                            Thread.sleep(delayMillis);
                        } catch (Exception e) {
                            // Do nothing
                        }
                    }

                    // continue with the next users
                    int sendRecursiveCalls = initToMaxSimultaneous ? Math.min(userIds.length - 1, simultaneousReactions) : 1;
                    for (int i = 0; i < sendRecursiveCalls; i++) {
                        unfollow(false);
                    }
                }
                if (succeededUserCount == userIds.length) {
                    broadcastProgress("completed");
                }
            }

            @Override
            public void onError(ApiException exception) {
                if (exception.hasResponse()) {
                    account.account.recordUnfollowSpam();
                }
                broadcastProgress("completed");
            }
        });
        nextIndex++;
    }

    /**
     * Works like follow, but removes the user as a follower, and only while the account is
     * private.
     */
    public final void removeFollower(final boolean initToMaxSimultaneous) {
        // stop processing if the account is not private: only a private account can remove followers
        if (!account.account.isPrivate()) {
            // This check runs on every call, including the follow-up calls, so each chain that
            // reaches it broadcasts "completed".
            broadcastProgress("completed");
            return;
        }

        if (nextIndex >= userIds.length) {
            return;
        }

        final long userId = userIds[nextIndex];
        account.session.friendships.buildRemoveFollower(userId).enqueue(new ResponseCallback<FriendshipResponse>() {

            @Override
            public void onSuccess(FriendshipResponse data, String status, int requestsRemaining, Map responseHeaders) {
                succeededUserCount++;
                // On success the local record drops this user as a follower.
                account.setFollower(userId, false);

                if (nextIndex < userIds.length) {
                    if (delayMillis > 0) {
                        try {
                            //noinspection BusyWait
                            Thread.sleep(delayMillis);
                        } catch (Exception e) {
                            // Do nothing
                        }
                    }

                    // continue with the next users
                    int sendRecursiveCalls = initToMaxSimultaneous ? Math.min(userIds.length - 1, simultaneousReactions) : 1;
                    for (int i = 0; i < sendRecursiveCalls; i++) {
                        removeFollower(false);
                    }
                }
                if (succeededUserCount == userIds.length) {
                    broadcastProgress("completed");
                }
            }

            @Override
            public void onError(ApiException exception) {
                if (exception.hasResponse()) {
                    account.account.recordRemoveFollowerSpam();
                }
                // Any error ends this chain and reports "completed" with the counts so far.
                broadcastProgress("completed");
            }
        });
        nextIndex++;
    }

    /**
     * Sends a local broadcast that carries the action plus the total and succeeded counts. userIds
     * must be non-null here, which doWork ensures before its first broadcast.
     */
    public final void broadcastProgress(String action) {
        Intent intent = new Intent("com.pellelin.unfollowers.workers.BulkReactionWorker.BROADCAST");
        intent.putExtra("action", action);
        intent.putExtra("reaction", reaction);
        // The account id extra falls back to 0 when no account is loaded.
        intent.putExtra("account_id", account == null ? 0L : account.account.getInstaId());
        intent.putExtra("user_count", userIds.length);
        intent.putExtra("succeeded_user_count", succeededUserCount);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
