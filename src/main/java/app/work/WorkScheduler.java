package app.work;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.account.AccountManager;
import app.account.AccountPreferences;
import config.RemoteConfig;

import com.pellelin.unfollowers.App;
import com.pellelin.unfollowers.workers.LoadUsersWorker;

import java.util.concurrent.TimeUnit;

/**
 * Queues the relationship syncs: one unique work per account, run now on a manual refresh, and
 * otherwise every work_reschedule_minutes, each run queueing the next.
 */
public final class WorkScheduler {

    private WorkScheduler() {
    }

    public static String workName(long accountId) {
        return "load_users_for_" + accountId;
    }

    /** Runs the sync of the account now; replace drops a queued or running sync of it first. */
    public static void schedule(long accountId, boolean notifyUnfollowers, int minNonFollowerCount, boolean replace) {
        enqueue(accountId, notifyUnfollowers, minNonFollowerCount, 0,
                replace ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP);
    }

    /** Takes up the interval of the configuration and queues every account's next sync with it. */
    public static void rescheduleSynchronization() {
        AccountManager.Holder.INSTANCE.prefs.edit()
                .putInt("work_reschedule_minutes", RemoteConfig.getInt("work_reschedule_minutes")).apply();
        enqueueLoadUsers();
    }

    /** Queues the next background sync of every signed-in account, one interval from now. */
    public static void enqueueLoadUsers() {
        AccountManager am = AccountManager.Holder.INSTANCE;
        int minutes = am.prefs.getInt("work_reschedule_minutes", RemoteConfig.getInt("work_reschedule_minutes"));
        for (AccountPreferences account : am.getAccounts(true))
            if (!account.isLoggedOut())
                enqueue(account.getInstaId(), true, 0, minutes, ExistingWorkPolicy.REPLACE);
    }

    private static void enqueue(long accountId, boolean notifyUnfollowers, int minNonFollowerCount, int delayMinutes,
                                ExistingWorkPolicy policy) {
        Data input = new Data.Builder()
                .putLong("account_id", accountId)
                .putBoolean("notify_unfollowers", notifyUnfollowers)
                .putInt("notification_min_unfollower_count", minNonFollowerCount)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(LoadUsersWorker.class)
                .setInputData(input)
                .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
                .addTag("load_users")
                .build();
        WorkManager.getInstance(App.instance).enqueueUniqueWork(workName(accountId), policy, request);
    }
}
