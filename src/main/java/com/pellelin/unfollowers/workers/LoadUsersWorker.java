/*
 * Runs as a WorkManager job that re-reads one account's follower and following lists page by page,
 * saves them, and may post notifications about non-followers and recent unfollows. doWork wraps
 * sync with local broadcasts that a screen can follow. sync finds the account from the input data
 * and pages through both lists with one API. When the profile's counts disagree with what was
 * read, it re-reads the lists with a graphQl query, then hands both lists to the account state for
 * saving. Each list type keeps its progress as a saved job, so a retried run resumes from the last
 * cursor instead of from the first page.
 */
package com.pellelin.unfollowers.workers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.account.AccountManager;
import app.account.FollowDao;
import app.analytics.ApiReporter;
import app.api.RankTokens;
import app.api.Response;
import app.api.error.ApiException;
import api.response.DataResponse;
import api.response.UserPageResponse;
import api.response.UserResponse;
import app.model.FollowRecord;
import app.model.SyncJob;
import app.model.UserEntry;
import app.work.NotificationHelper;
import app.work.WorkScheduler;
import config.RemoteConfig;
import com.squareup.picasso.Picasso;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.SplashActivity;

import java.util.ArrayList;
import java.util.Date;

/**
 * Stateless apart from the syncer field; WorkManager builds a fresh instance for each run,
 * including each retry.
 */
public class LoadUsersWorker extends Worker {

    /**
     * Account state of the account being synced, set at the start of sync and null before it.
     * broadcastProgress reads the follower count and preferences through it, so it must only be
     * called after sync has assigned a non-null value.
     */
    public FollowDao syncer;

    public LoadUsersWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Every attempt, retries included, first announces "started", so a listener sees one start per
     * attempt but only one final outcome.
     */
    @NonNull
    @Override
    public Result doWork() {
        broadcast("started", 0);
        Result result = sync();
        // A retry keeps the sync running for the screen; it ends with the last attempt.
        if (!(result instanceof Result.Retry))
            broadcast(result instanceof Result.Success ? "succeeded" : "failed", 0);
        return result;
    }

    /**
     * Tells RelationshipsActivity how the sync of the account goes: started, progress (a percent
     * of the account's relations read) and succeeded or failed.
     */
    public final void broadcast(String action, int progress) {
        // The account id comes from the same input data sync reads, so a listener can match the
        // event to an account; it falls back to 0 when the input has none.
        Intent intent = new Intent("com.pellelin.unfollowers.workers.RefreshUsersWorker.BROADCAST");
        intent.putExtra("action", action);
        intent.putExtra("account_id", getInputData().getLong("account_id", 0));
        intent.putExtra("progress", progress);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    public final void broadcastProgress(long loaded) {
        // The expected total adds the account's follower count to the "followingCount" preference;
        // either may lag behind the live profile, so the percentage is only an estimate.
        long total = syncer.account.getFollowerCount() + syncer.account.preferences.getLong("followingCount", 0);
        // The percent is clamped to 1..99 so the bar never shows empty or finished while paging is
        // still going; a zero or negative total gives 1. Example: 250 loaded of 1000 gives 25,
        // while 2000 loaded of 1000 gives 200, capped to 99.
        broadcast("progress", total <= 0 ? 1 : (int) Math.max(1, Math.min(99, loaded * 100 / total)));
    }

    /**
     * Returns success when the account is unknown or the sync completes, retry when a page fails
     * within the retry budget and its saved job is still recent, and failure otherwise. Lists read
     * in this attempt live only in the two local lists until saveFollowState or saveFollowers
     * stores them.
     */
    @NonNull
    public Result sync() {
        long accountId = getInputData().getLong("account_id", 0);
        // An unknown account skips all work but still falls through to scheduling the next load
        // and reports success.
        if ((syncer = AccountManager.Holder.INSTANCE.getAccountState(accountId)) != null) {
            int notificationUnfollowersMinCount = getInputData().getInt("notification_min_unfollower_count", 0);
            boolean notifyUnfollowers = getInputData().getBoolean("notify_unfollowers", false);
            // Delays are read once per run from remote config; a value of zero or less turns the
            // pause between pages off.
            long delayAfterFollowersRequest = RemoteConfig.getLong("delay_millis_after_fr_req");
            long delayAfterFollowingRequest = RemoteConfig.getLong("delay_millis_after_fg_req");

            ArrayList<UserEntry> followers = new ArrayList<>();
            ArrayList<UserEntry> following = new ArrayList<>();

            long cachedFollowersCount;
            long cachedFollowingCount;
            @Nullable SyncJob followersJob;
            @Nullable SyncJob followingJob;
            // The "def" detection type controls the paged friendship reads; without it both lists
            // stay empty and both counts stay 0 for the later comparison.
            if (RemoteConfig.getStringSet("det_types").contains("def")) {
                // Type 1 is the saved follower job and type 2 the following job. A null job means
                // a fresh start, with the current time, a new rank token, no cursor and a count of
                // 0.
                followersJob = syncer.loadState(1);
                long followerStartTime = followersJob == null ? System.currentTimeMillis() : followersJob.getStartMillis();
                String followersRank = followersJob == null ? RankTokens.generate(true) : followersJob.getRankToken();
                String followersMaxId = followersJob == null ? null : followersJob.getMaxId();
                // The resumed count includes users read by earlier attempts, while the followers
                // list only holds users read in this one.
                cachedFollowersCount = followersJob == null ? 0 : followersJob.getControlledCount();

                followingJob = syncer.loadState(2);
                long followingStartTime = followingJob == null ? System.currentTimeMillis() : followingJob.getStartMillis();
                String followingRank = followingJob == null ? RankTokens.generate(true) : followingJob.getRankToken();
                String followingMaxId = followingJob == null ? null : followingJob.getMaxId();
                cachedFollowingCount = followingJob == null ? 0 : followingJob.getControlledCount();

                // Skips paging only when a saved job already holds a count but no cursor. A fresh
                // start (count 0) or an unfinished job (cursor set) pages from followersMaxId.
                if (cachedFollowersCount == 0 || followersMaxId != null) {
                    Response<UserPageResponse> followersResponse;
                    do {
                        try {
                            // A null max id asks for the first page; each later call passes the
                            // cursor of the page before, with the same rank token for the whole
                            // walk.
                            followersResponse = syncer.session.friendships.buildFollowersList(syncer.account.getInstaId(), followersRank, null, followersMaxId).execute();
                            cachedFollowersCount += followersResponse.body.getUsers().size();
                            followers.addAll(UserEntry.fromItemList(followersResponse.body.getUsers()));
                            // Progress here counts followers only, against the total of both
                            // lists, so it tops out near the follower share of the bar.
                            broadcastProgress(cachedFollowersCount);
                            // The pause follows every page, the last one too; an interrupted sleep
                            // is swallowed and paging goes on.
                            if (delayAfterFollowersRequest > 0)
                                try {
                                    Thread.sleep(delayAfterFollowersRequest);
                                } catch (Exception e) {
                                }
                            // Moving the cursor only after a page is fully processed means a
                            // failure on the next request saves a cursor that resumes at the first
                            // unread page.
                            followersMaxId = followersResponse.body.getNextMaxId();
                        } catch (ApiException e) {
                            // A "login_required" answer drops the account through removeOrLogout
                            // and fails without scheduling another load, since the session can't
                            // read anything more.
                            if (e.hasResponse() && e.getResponse().getMessage().equals("login_required")) {
                                ApiReporter.getInstance().reportAccountExited(syncer.account.getInstaId(), syncer.account.isRemoved());
                                AccountManager.Holder.INSTANCE.removeOrLogout(syncer.account.getInstaId());
                                return Result.failure();
                            }
                            // The job records where paging stopped: start time, rank token, the
                            // cursor of the failed page and the count so far, so a retry can
                            // continue from it.
                            @Nullable SyncJob followerJob = new SyncJob(1, followerStartTime, followersRank, followersMaxId, cachedFollowersCount);
                            // Retry only while the attempt count stays within the remote limit and
                            // the job is still recent by isRecent; otherwise the partial job is
                            // dropped.
                            if (getRunAttemptCount() <= RemoteConfig.getInt("work_sync_max_retry") && followerJob.isRecent()) {
                                // The partial list must be stored before a retry, because the next
                                // attempt starts with an empty list and only the cursor and count
                                // carry over.
                                if (!syncer.saveFollowState(followerJob, followers)) {
                                    syncer.account.recordLoadUsersWorkerCompletion();
                                    WorkScheduler.enqueueLoadUsers();
                                    return Result.failure();
                                }
                                return Result.retry();
                            } else {
                                // Giving up removes the saved job so the next scheduled load
                                // starts from the first page, not from a stale cursor.
                                syncer.removeState(followerJob.getTypeId());
                                syncer.account.recordLoadUsersWorkerCompletion();
                                WorkScheduler.enqueueLoadUsers();
                                return Result.failure();
                            }
                        }
                    } while (followersResponse.body.getNextMaxId() != null);
                }

                // Same resume rule as for followers, for saved job type 2.
                if (cachedFollowingCount == 0 || followingMaxId != null) {
                    Response<UserPageResponse> followingResponse;
                    do {
                        try {
                            followingResponse = syncer.session.friendships.buildFollowingList(syncer.account.getInstaId(), followingRank, null, followingMaxId).execute();
                            cachedFollowingCount += followingResponse.body.getUsers().size();
                            following.addAll(UserEntry.fromItemList(followingResponse.body.getUsers()));
                            // Following progress adds to the follower count read so far, so the
                            // bar continues from where the follower pages left it.
                            broadcastProgress(cachedFollowersCount + cachedFollowingCount);
                            // Unlike the follower loop, the pause is skipped after the last page,
                            // so the run does not wait once the list is complete.
                            if (followingResponse.body.getNextMaxId() != null && delayAfterFollowingRequest > 0)
                                try {
                                    Thread.sleep(delayAfterFollowingRequest);
                                } catch (Exception e) {
                                }
                            followingMaxId = followingResponse.body.getNextMaxId();
                        } catch (ApiException e) {
                            if (e.hasResponse() && e.getResponse().getMessage().equals("login_required")) {
                                ApiReporter.getInstance().reportAccountExited(syncer.account.getInstaId(), syncer.account.isRemoved());
                                AccountManager.Holder.INSTANCE.removeOrLogout(syncer.account.getInstaId());
                                return Result.failure();
                            }
                            @Nullable SyncJob followingSyncJob = new SyncJob(2, followingStartTime, followingRank, followingMaxId, cachedFollowingCount);
                            if (getRunAttemptCount() <= RemoteConfig.getInt("work_sync_max_retry") && followingSyncJob.isRecent()) {
                                if (!syncer.saveFollowState(followingSyncJob, following)) {
                                    syncer.account.recordLoadUsersWorkerCompletion();
                                    WorkScheduler.enqueueLoadUsers();
                                    return Result.failure();
                                }
                                return Result.retry();
                            } else {
                                syncer.removeState(followingSyncJob.getTypeId());
                                syncer.account.recordLoadUsersWorkerCompletion();
                                WorkScheduler.enqueueLoadUsers();
                                return Result.failure();
                            }
                        }
                    } while (followingResponse.body.getNextMaxId() != null);
                }
            } else {
                // With "def" off both jobs are null, and saveFollowers receives null jobs unless
                // the graphQl reads below load one.
                followingJob = null;
                followersJob = null;
                cachedFollowersCount = 0;
                cachedFollowingCount = 0;
            }

            UserResponse self = null;
            try {
                // The profile gives the live follower and following counts, which decide whether
                // the graphQl re-read runs and feed saveFollowers.
                self = syncer.session.friendships.buildUserInfo(syncer.account.getInstaId()).execute().body;
            } catch (ApiException e) {
                // Any API error here fails the run and schedules another load; no partial state is
                // saved because paging is already over.
                syncer.account.recordLoadUsersWorkerCompletion();
                WorkScheduler.enqueueLoadUsers();
                return Result.failure();
            }

            // The re-read needs the "gql" detection type and a mismatch in either list between the
            // profile count and the count read by the paged calls.
            if (RemoteConfig.getStringSet("det_types").contains("gql") && (RemoteConfig.isFollowersMismatch(self.getUser().getFollowerCount(), cachedFollowersCount)
                    || RemoteConfig.isFollowingMismatch(self.getUser().getFollowingCount(), cachedFollowingCount))) {
                if (RemoteConfig.isFollowersMismatch(self.getUser().getFollowerCount(), cachedFollowersCount)) {
                    // The follower list from the paged calls is thrown away, so a mismatched list
                    // is replaced by the graphQl result and not merged with it.
                    followers.clear();
                    // Saved type 3 holds graphQl follower progress; followersJob now points to it,
                    // or to null, and that is the job later passed to saveFollowers.
                    followersJob = syncer.loadState(3);
                    long startTime = followersJob == null ? System.currentTimeMillis() : followersJob.getStartMillis();
                    // A fresh graphQl walk carries no rank token; the value is only kept so a
                    // saved job has the same shape as the paged ones.
                    String rank = followersJob == null ? null : followersJob.getRankToken();
                    String maxId = followersJob == null ? null : followersJob.getMaxId();
                    long cachedCount = followersJob == null ? 0 : followersJob.getControlledCount();

                    Response<DataResponse> response;
                    // Same resume rule as before: page unless a saved job has a count but no
                    // cursor.
                    if (cachedCount == 0 || maxId != null) {
                        do {
                            try {
                                // Each query asks for up to 200 edges after the cursor; a null
                                // cursor starts at the beginning.
                                response = syncer.session.graphQl.buildQueryWithFirstHash(syncer.account.getInstaId(), 200, maxId).execute();
                                cachedCount += response.body.getData().getUser().getFollowers().getEdges().size();
                                followers.addAll(UserEntry.fromWrappedList(response.body.getData().getUser().getFollowers().getEdges()));
                                broadcastProgress(cachedCount);
                                if (delayAfterFollowersRequest > 0)
                                    try {
                                        Thread.sleep(delayAfterFollowersRequest);
                                    } catch (Exception e) {
                                    }
                                // Paging ends on hasNextPage being false, not on a null cursor;
                                // otherwise the end cursor becomes the position for the next query
                                // and for any saved job.
                                if (response.body.getData().getUser().getFollowers().getPageInfo().hasNextPage()) {
                                    maxId = response.body.getData().getUser().getFollowers().getPageInfo().getEndCursor();
                                } else {
                                    break;
                                }
                            } catch (ApiException e) {
                                if (e.hasResponse() && e.getResponse().getMessage().equals("login_required")) {
                                    ApiReporter.getInstance().reportAccountExited(syncer.account.getInstaId(), syncer.account.isRemoved());
                                    AccountManager.Holder.INSTANCE.removeOrLogout(syncer.account.getInstaId());
                                    return Result.failure();
                                }
                                // Type 3 keeps the graphQl follower progress apart from type 1, so
                                // the two kinds of paging never resume each other's cursor.
                                @Nullable SyncJob job = new SyncJob(3, startTime, rank, maxId, cachedCount);
                                if (getRunAttemptCount() <= RemoteConfig.getInt("work_sync_max_retry") && job.isRecent()) {
                                    if (!syncer.saveFollowState(job, followers)) {
                                        syncer.account.recordLoadUsersWorkerCompletion();
                                        WorkScheduler.enqueueLoadUsers();
                                        return Result.failure();
                                    }
                                    return Result.retry();
                                } else {
                                    syncer.removeState(job.getTypeId());
                                    syncer.account.recordLoadUsersWorkerCompletion();
                                    WorkScheduler.enqueueLoadUsers();
                                    return Result.failure();
                                }
                            }
                        } while (maxId != null);
                    }
                }

                // Checked separately, so a following mismatch re-reads only that list and keeps
                // the follower list as already read.
                if (RemoteConfig.isFollowingMismatch(self.getUser().getFollowingCount(), cachedFollowingCount)) {
                    following.clear();
                    // Saved type 4 holds graphQl following progress and replaces followingJob for
                    // saveFollowers.
                    followingJob = syncer.loadState(4);
                    long startTime = followingJob == null ? System.currentTimeMillis() : followingJob.getStartMillis();
                    String rank = followingJob == null ? null : followingJob.getRankToken();
                    String maxId = followingJob == null ? null : followingJob.getMaxId();
                    long cachedCount = followingJob == null ? 0 : followingJob.getControlledCount();

                    Response<DataResponse> response;
                    if (cachedCount == 0 || maxId != null) {
                        do {
                            try {
                                response = syncer.session.graphQl.buildQueryWithSecondHash(syncer.account.getInstaId(), 200, maxId).execute();
                                cachedCount += response.body.getData().getUser().getFollowing().getEdges().size();
                                following.addAll(UserEntry.fromWrappedList(response.body.getData().getUser().getFollowing().getEdges()));
                                // Progress uses the profile's follower count as the base, since
                                // the follower side is either done or was not re-read.
                                broadcastProgress(self.getUser().getFollowerCount() + cachedCount);
                                // Pauses only when another page will be requested with a usable
                                // cursor.
                                if (response.body.getData().getUser().getFollowing().getPageInfo().hasNextPage() && response.body.getData().getUser().getFollowing().getPageInfo().getEndCursor() != null && delayAfterFollowingRequest > 0)
                                    try {
                                        Thread.sleep(delayAfterFollowingRequest);
                                    } catch (Exception e) {
                                    }
                                if (response.body.getData().getUser().getFollowing().getPageInfo().hasNextPage()) {
                                    maxId = response.body.getData().getUser().getFollowing().getPageInfo().getEndCursor();
                                } else {
                                    break;
                                }
                            } catch (ApiException e) {
                                if (e.hasResponse() && e.getResponse().getMessage().equals("login_required")) {
                                    ApiReporter.getInstance().reportAccountExited(syncer.account.getInstaId(), syncer.account.isRemoved());
                                    AccountManager.Holder.INSTANCE.removeOrLogout(syncer.account.getInstaId());
                                    return Result.failure();
                                }
                                @Nullable SyncJob job = new SyncJob(4, startTime, rank, maxId, cachedCount);
                                if (getRunAttemptCount() <= RemoteConfig.getInt("work_sync_max_retry") && job.isRecent()) {
                                    if (!syncer.saveFollowState(job, following)) {
                                        syncer.account.recordLoadUsersWorkerCompletion();
                                        WorkScheduler.enqueueLoadUsers();
                                        return Result.failure();
                                    }
                                    return Result.retry();
                                } else {
                                    syncer.removeState(job.getTypeId());
                                    syncer.account.recordLoadUsersWorkerCompletion();
                                    WorkScheduler.enqueueLoadUsers();
                                    return Result.failure();
                                }
                            }
                        } while (maxId != null);
                    }
                }
            }

            // Completion is recorded before saving, so a failed save below still counts as a
            // finished run.
            syncer.account.recordLoadUsersWorkerCompletion();
            // Both lists, the profile and whichever jobs are current go to the account state; a
            // failed save schedules another load and fails this run.
            if (!syncer.saveFollowers(followers, following, self, followersJob, followingJob)) {
                WorkScheduler.enqueueLoadUsers();
                return Result.failure();
            }

            // A minimum of 0, also the default when the input lacks it, turns the non-follower
            // notification off.
            if (notificationUnfollowersMinCount > 0) {
                long nonFollowers = syncer.countNonFollowers(true);
                // The count must exceed the minimum strictly: with a minimum of 5, exactly 5
                // non-followers posts nothing.
                if (nonFollowers > notificationUnfollowersMinCount) {
                    Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("account_id", syncer.account.getInstaId());

                    // The request code and notification id derive from the account id minus 1, so
                    // a new notification for the same account replaces the old one. Its truncation
                    // to int can collide across accounts whose ids share the same low bits.
                    PendingIntent pintent = PendingIntent.getActivity(getApplicationContext(), (int) syncer.account.getInstaId() - 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    NotificationCompat.Builder notification = NotificationHelper.getInstance().buildNotification(getApplicationContext().getString(R.string.app_name), getApplicationContext().getString(R.string.notification_nonfollowers_excluded_starred, syncer.account.getUserName(), nonFollowers));
                    notification.setContentIntent(pintent);
                    try {
                        // Picasso's get() loads the picture synchronously, which is allowed here
                        // because the worker runs off the main thread.
                        Bitmap bitmap = Picasso.get().load(syncer.account.getProfilePicUrl()).get();
                        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                        // Crops the centered square. A 300x200 picture gives size 200 and offsets
                        // (50, 0); a square picture may return the same bitmap, which is why it is
                        // recycled only when a new one was made.
                        Bitmap squareBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
                        if (squareBitmap != bitmap) {
                            bitmap.recycle();
                        }
                        Bitmap result = Bitmap.createBitmap(size, size, squareBitmap.getConfig());
                        Canvas canvas = new Canvas(result);
                        Paint paint = new Paint();
                        paint.setShader(new BitmapShader(squareBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
                        paint.setAntiAlias(true);
                        // Draws the square through a clamped shader inside a circle of radius
                        // size/2, leaving the corners transparent for a round avatar.
                        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
                        squareBitmap.recycle();
                        notification.setLargeIcon(result);
                    } catch (Exception e) {
                    }
                    NotificationHelper.getInstance().showNotification((int) syncer.account.getInstaId() - 1, notification);
                    // The time of the last non-follower notification is kept in the shared
                    // preferences, not per account.
                    AccountManager.Holder.INSTANCE.prefs.edit().putLong("lastNonFollowerNotificationTime", System.currentTimeMillis()).apply();
                }
            }

            if (notifyUnfollowers) {
                // The previous sync time bounds the unfollow search; on a first sync it is
                // missing, 0, and no unfollow notification can be posted.
                long lastLoadTime = syncer.account.getDateLastSyncUserList() == null ? 0 : syncer.account.getDateLastSyncUserList().getTime();
                if (lastLoadTime > 0) {
                    // Only the first returned record is used, for its user name and picture; the
                    // total comes from the separate count below.
                    ArrayList<FollowRecord> unfollows = (ArrayList<FollowRecord>) syncer.getUnfollowers(lastLoadTime, 0, 1);
                    if (!unfollows.isEmpty()) {
                        long unfollowCount = syncer.countUnfollowersSince(lastLoadTime);

                        Date date = new Date(lastLoadTime);
                        FollowRecord follower = unfollows.get(0);

                        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("account_id", syncer.account.getInstaId());
                        intent.putExtra("tab", R.id.tab_detective);
                        // Uses id minus 2, so the unfollow notification does not replace the
                        // non-follower one posted with id minus 1, and opens the detective tab.
                        PendingIntent pintent = PendingIntent.getActivity(getApplicationContext(), (int) syncer.account.getInstaId() - 2, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        // With one unfollow the text names just that user. With more it names the
                        // first one, the count of others and the time of the previous sync; for 4
                        // unfollows the text says 3 others.
                        String summary = unfollowCount == 1 ? getApplicationContext().getString(R.string.notification_unfollowers_single, syncer.account.getUserName(), follower.getUserName()) : getApplicationContext().getString(R.string.notification_unfollowers_multiple, syncer.account.getUserName(), follower.getUserName(), unfollowCount - 1, DateFormat.getLongDateFormat(getApplicationContext()).format(date) + " " + DateFormat.getTimeFormat(getApplicationContext()).format(date));
                        NotificationCompat.Builder notification = NotificationHelper.getInstance().buildNotification(getApplicationContext().getString(R.string.app_name), summary);
                        notification.setContentIntent(pintent);
                        try {
                            Bitmap bitmap = Picasso.get().load(follower.getProfilePicUrl()).get();
                            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                            Bitmap squareBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
                            if (squareBitmap != bitmap) {
                                bitmap.recycle();
                            }
                            Bitmap result = Bitmap.createBitmap(size, size, squareBitmap.getConfig());
                            Canvas canvas = new Canvas(result);
                            Paint paint = new Paint();
                            paint.setShader(new BitmapShader(squareBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
                            paint.setAntiAlias(true);
                            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
                            squareBitmap.recycle();
                            notification.setLargeIcon(result);
                        } catch (Exception e) {
                        }
                        NotificationHelper.getInstance().showNotification((int) syncer.account.getInstaId() - 2, notification);
                    }
                }
            }

            // Updated only after the unfollow check, because that check must still see the
            // previous sync time; writing it first would make the search window empty.
            syncer.account.preferences.edit().putLong("dateLastSyncUserList", System.currentTimeMillis()).apply();
        }
        // Reached on success and when the account was unknown, so the periodic chain of loads
        // keeps going.
        WorkScheduler.enqueueLoadUsers();
        return Result.success();
    }
}
