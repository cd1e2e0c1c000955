package testsupport;

import app.account.AccountManager;
import app.api.ApiClient;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Starts the stand-in server for each test and points the app at it. The app's singletons live
 * for the whole process, as on a device, so the account manager is emptied between tests.
 */
public abstract class AppTestBase {
    protected LocalServer server;

    @Before
    public void startServer() throws Exception {
        AccountManager accounts = AccountManager.Holder.INSTANCE;
        accounts.accounts.clear();
        accounts.accountStates.clear();
        accounts.prefs.edit().clear().commit();
        accounts.activeAccountId = 0;
        server = new LocalServer(Paths.get("stubs/localserver/seed.json"));
        System.setProperty(ApiClient.SERVER_PROPERTY, server.start());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for answers that come from the server. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
