/*
 * Receives the answer to a challenge request made while adding an account and moves each outcome
 * onto the UI thread, since the activity's views must not be touched from the callback's thread.
 * An error brings back the sign-in form, while a successful ChallengeResponse goes on to challenge
 * handling with the stored username.
 */
package app.ui.events;

import app.api.ResponseCallback;
import app.api.error.ApiException;
import api.response.ChallengeResponse;

import com.pellelin.unfollowers.activities.AddAccountActivity;

import java.util.Map;

public class AddAccountCallbackHandler extends ResponseCallback<ChallengeResponse> {
    public final AddAccountActivity activity;
    public final String username;

    public AddAccountCallbackHandler(AddAccountActivity addAccountActivity, String username) {
        this.activity = addAccountActivity;
        this.username = username;
    }

    @Override
    public void onError(ApiException apiException) {
        this.activity.runOnUiThread(new AddAccountPostRunnable(this));
    }

    @Override
    public void onSuccess(ChallengeResponse challengeResponse, String message, int code, Map headers) {
        // The password is read from the activity's view model when the response arrives, not when
        // this handler was built.
        this.activity.runOnUiThread(new AddAccountLoginRunnable(this, challengeResponse, this.username, this.activity.viewModel.password));
    }
}
