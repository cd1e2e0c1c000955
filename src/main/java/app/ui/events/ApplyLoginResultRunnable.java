/*
 * Runs on the UI thread when a login call fails and chooses the next screen from the exception. If
 * a parsed LoginResponse is attached, two-factor comes first, then a challenge, and any other
 * failure returns to the sign-in form with an error dialog. With no parsed response, the sign-in
 * form comes back with a message.
 */
package app.ui.events;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.AddAccountActivity;

import app.api.error.ApiException;
import api.response.LoginResponse;

public final class ApplyLoginResultRunnable implements Runnable {

  public final AddAccountUserCallback callback;
  public final ApiException response;

  public ApplyLoginResultRunnable(final AddAccountUserCallback outerCallback,
                                  final ApiException response) {
    this.callback = outerCallback;
    this.response = response;
  }

  @Override
  public final void run() {
    final AddAccountUserCallback loginCallback = callback;
    final AddAccountActivity activity = loginCallback.callback.activity;
    if (response.hasResponse()) {
      final LoginResponse loginResponse = (LoginResponse) response.getResponse();
      if (loginResponse.isTwoFactorRequired()) {
        AddAccountActivity.showTwoFactor(loginCallback.callback.activity,
            loginResponse.getTwoFactorInfo());
      } else if (loginResponse.isChallengeRequired()) {
        // The challenge is started with no challenge response and no username.
        AddAccountActivity.handleChallenge(loginCallback.callback.activity, null, null, null);
      } else {
        activity.showSignInForm();
        AddAccountActivity.showErrorDialog(loginCallback.callback.activity, loginResponse);
      }
    } else {
      activity.showSignInForm();
      // A raw body that could not be parsed means the server did answer, so the message is unknown
      // problem; no body at all is shown as a connection problem.
      final int message = response.hasRawResponse()
          ? R.string.info_unknown_problem
          : R.string.info_connection_problem;
      loginCallback.callback.activity.showMessageRes(message);
    }
  }
}
