/*
 * Sends a batch of fire-and-forget sync requests with null callbacks. First an attribution log
 * carrying the advertising id goes out, followed by launcher and QE sync requests, all sent to an
 * alternate base URL. After a one-second pause, the launcher and QE syncs are sent again with
 * their default base URL. The sleep blocks whichever thread runs this task.
 */
package app.ui.events;

import com.pellelin.unfollowers.activities.AddAccountActivity;

import app.api.DeviceInfo;
import app.api.ApiSession;
import api.request.ApiRequest;
import api.request.ConsentAndSyncRequest;
import api.response.SimpleResponse;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class AttributionLogTask
implements Runnable {
    public final AddAccountActivity activity;

    @Override
    public final void run() {
        ConsentAndSyncRequest syncRequest = activity.viewModel.client.syncRequest;
        ApiSession session = syncRequest.session;
        // A null session fails here with NullPointerException before any request is enqueued.
        Objects.requireNonNull(session);
        ApiRequest attributionRequest = new ApiRequest<>(SimpleResponse.class, session, "attribution/log_attribution/");
        attributionRequest.addBodyParam("adid", DeviceInfo.DeviceInfoHolder.deviceInfo.advertisingId, false);
        attributionRequest.setBaseUrl("https://b.i.instagram.com/api/v1/");
        attributionRequest.enqueue(null);
        ApiRequest<SimpleResponse> launcherSync = syncRequest.buildLauncherSync();
        launcherSync.setBaseUrl("https://b.i.instagram.com/api/v1/");
        launcherSync.enqueue(null);
        ApiRequest<SimpleResponse> qeSync = syncRequest.buildQeSync();
        qeSync.setBaseUrl("https://b.i.instagram.com/api/v1/");
        qeSync.enqueue(null);
        // Blocks for one second. An interrupt or any other exception is swallowed, and the second
        // round is still sent.
        try {
            long l = TimeUnit.SECONDS.toMillis(1L);
            Thread.sleep(l);
        }
        catch (Exception exception) {
        }
        // The second round reads syncRequest again and does not override the base URL.
        ConsentAndSyncRequest syncRequest2 = activity.viewModel.client.syncRequest;
        syncRequest2.buildLauncherSync().enqueue(null);
        syncRequest2.buildQeSync().enqueue(null);
    }

    public AttributionLogTask(AddAccountActivity addAccountActivity) {
        this.activity = addAccountActivity;
    }
}
