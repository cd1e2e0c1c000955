/*
 * Response callback for the request that makes the account private. On success it records the
 * private flag on the account state, then posts a success runnable to the UI thread. On error it
 * posts only a failure runnable, so both outcomes update the screen from the main thread.
 */
package app.ui.events;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

import app.api.ResponseCallback;
import app.api.error.ApiException;

import java.util.Map;

public class SetPrivateCallback
extends ResponseCallback {
    public final RelationshipsActivity activity;

    @Override
    public void onSuccess(Object response, String rawResponse, int code, Map headers) {
        // The flag is stored before the UI runnable is posted, so the runnable sees the account
        // already marked private.
        this.activity.sessionState.account.setPrivate(true);
        this.activity.runOnUiThread(new PrivateAccountSuccessRunnable(this));
    }

    public SetPrivateCallback(RelationshipsActivity relationshipsActivity) {
        this.activity = relationshipsActivity;
    }

    @Override
    public void onError(ApiException apiException) {
        this.activity.runOnUiThread(new PrivateAccountFailureRunnable(this));
    }
}
