package app.ui.events;

import app.api.error.ApiException;
import api.response.LoginResponse;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.AddAccountActivity;
import com.pellelin.unfollowers.activities.AddAccountActivity.LoginCallback;

import java.util.Objects;

public final class AddAccountCheckRunnable implements Runnable {
    public final LoginCallback owner;
    public final ApiException response;

    public AddAccountCheckRunnable(LoginCallback loginCallback, ApiException apiException) {
        this.owner = loginCallback;
        this.response = apiException;
    }

    @Override
    public final void run() {
        LoginCallback loginCallback = this.owner;
        ApiException apiException = this.response;
        Objects.requireNonNull(loginCallback);
        // Order matters: two-factor is checked before challenge, so a response flagging both shows
        // the two-factor step.
        if (apiException.hasResponse()) {
            // The cast assumes the parsed response is a LoginResponse.
            LoginResponse loginResponse = (LoginResponse) apiException.getResponse();
            if (loginResponse.isTwoFactorRequired()) {
                AddAccountActivity.showTwoFactor(loginCallback.activity, loginResponse.getTwoFactorInfo());
            } else if (loginResponse.isChallengeRequired()) {
                AddAccountActivity.handleChallenge(loginCallback.activity, null, null, null);
            } else {
                AddAccountActivity.showErrorDialog(loginCallback.activity, loginResponse);
            }
        } else if (apiException.hasRawResponse()) {
            loginCallback.activity.showMessageRes(R.string.info_unknown_problem);
        } else {
            loginCallback.activity.showMessageRes(R.string.info_connection_problem);
        }
    }
}
