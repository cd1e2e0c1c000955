package testsupport;

import android.util.LongSparseArray;
import android.widget.EditText;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import app.account.AccountManager;
import app.account.FollowDao;
import app.relationship.ui.CompareTabsFragment;
import app.relationship.ui.UserListFragment;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.AddAccountActivity;
import com.pellelin.unfollowers.activities.RelationshipsActivity;
import app.api.ApiClient;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Starts the stand-in server for each test and points the app at it. The app's singletons live
 * for the whole process, as on a device, so the account manager is emptied between tests.
 */
public abstract class AppTestBase {
    protected LocalServer server;
    /** The work manager's threads: a test waits for the tasks that it counts, and they end with the test. */
    private static ExecutorService workThreads;
    private static final AtomicInteger pendingWork = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        AccountManager accounts = AccountManager.Holder.INSTANCE;
        accounts.accounts.clear();
        accounts.accountStates.clear();
        accounts.prefs.edit().clear().commit();
        accounts.activeAccountId = 0;
        // A work manager or broadcast manager left from an earlier test would serve that test's app.
        java.lang.reflect.Field workManager = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        workManager.setAccessible(true);
        workManager.set(null, null);
        WorkManagerImpl.setDelegate(null);
        java.lang.reflect.Field broadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        ExecutorService threads = Executors.newCachedThreadPool();
        workThreads = threads;
        Executor counted = task -> {
            pendingWork.incrementAndGet();
            threads.execute(() -> {
                try {
                    task.run();
                } finally {
                    pendingWork.decrementAndGet();
                }
            });
        };
        WorkManager.initialize(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(counted).setTaskExecutor(counted).build());
        server = new LocalServer(Paths.get("stubs/localserver/seed.json"));
        System.setProperty(ApiClient.SERVER_PROPERTY, server.start());
    }

    /**
     * Work left running would write into the next test's account of the same id, and databases
     * left open would outlive this test's files, so the work ends and the databases close first.
     */
    @After
    public void stopServer() throws InterruptedException {
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllWork();
        waitFor(AppTestBase::workDone);
        workThreads.shutdown();
        WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).getWorkDatabase().close();
        LongSparseArray<FollowDao> states = AccountManager.Holder.INSTANCE.accountStates;
        for (int i = 0; i < states.size(); i++)
            states.valueAt(i).database.close();
        server.stop();
    }

    /** True once no work runs or waits to start, such as the next sync that a sync queues at its end. */
    public static boolean workDone() {
        return pendingWork.get() == 0 && ShadowLooper.shadowMainLooper().isIdle();
    }

    /** Runs the main looper until the condition holds, for answers that come from the server. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Types the user name and password into the sign-in page and taps the button. */
    public static AddAccountActivity signIn(String username, String password) {
        AddAccountActivity activity = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.signInButton).performClick();
        return activity;
    }

    /** Signs the account in and returns its state once the main screen is asked for. */
    public static FollowDao signedIn(String username, String password) throws InterruptedException {
        AddAccountActivity activity = signIn(username, password);
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return AccountManager.Holder.INSTANCE.getActiveAccountState();
    }

    /** Opens the account's main screen and waits for the sync it runs on first use; actions wait for it too. */
    public static RelationshipsActivity syncedMainScreen(FollowDao account) throws InterruptedException {
        RelationshipsActivity main = Robolectric.buildActivity(RelationshipsActivity.class).setup().visible().get();
        waitFor(() -> !account.account.isFirstUse() && !main.userStore.isRefreshing() && workDone());
        return main;
    }

    /** The non-followers list: the first page of the compare tab the main screen opens on. */
    public static UserListFragment nonFollowersList(RelationshipsActivity main) {
        return (UserListFragment) ((CompareTabsFragment) main.tabManager.currentFragment).pagerAdapter.getItem(0);
    }
}
