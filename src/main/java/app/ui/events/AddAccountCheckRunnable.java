/*
 * Runs on the UI thread after a login request fails and picks what to show from the ApiException.
 * When a parsed LoginResponse is present, it is checked for a two-factor requirement first, then
 * for a challenge, and otherwise shown as an error dialog. An exception with only a raw response
 * gives a generic problem message, and one with no response at all gives a connection-problem
 * message.
 */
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
        Objects.requireNonNull(owner);
        if (response.hasResponse()) {
            LoginResponse loginResponse = (LoginResponse) response.getResponse();
            if (loginResponse.isTwoFactorRequired()) {
                AddAccountActivity.showTwoFactor(owner.activity, loginResponse.getTwoFactorInfo());
            } else if (loginResponse.isChallengeRequired()) {
                // No session, username or password are passed here, so challenge handling starts
                // from nulls.
                AddAccountActivity.handleChallenge(owner.activity, null, null, null);
            } else {
                AddAccountActivity.showErrorDialog(owner.activity, loginResponse);
            }
        } else if (response.hasRawResponse()) {
            owner.activity.showMessageRes(R.string.info_unknown_problem);
        } else {
            owner.activity.showMessageRes(R.string.info_connection_problem);
        }
    }
}
