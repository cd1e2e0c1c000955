/*
 * Handles a failed challenge-code submission. An error that carries a server reply is read as a
 * login reply and sent to the two-factor screen, the challenge screen or an error dialog. An error
 * with no reply shows a short message instead. The callback and the error are fixed when the task
 * is built, and run reads them once.
 */
package app.ui.events;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.AddAccountActivity;

import app.api.error.ApiException;
import api.response.LoginResponse;

public final class ChallengeCodeFailureRunnable implements Runnable {

  public final AddAccountActivity.ChallengeCodeCallback callback;
  public final ApiException response;

  public ChallengeCodeFailureRunnable(final AddAccountActivity.ChallengeCodeCallback outerCallback,
                                   final ApiException response) {
    this.callback = outerCallback;
    this.response = response;
  }

  @Override
  public final void run() {
    final AddAccountActivity.ChallengeCodeCallback loadAccountCallback = callback;
    // Same order as ApplyLoginResultRunnable: two-factor, then challenge, then the error dialog.
    // The sign-in form is not shown again here.
    if (response.hasResponse()) {
      final LoginResponse loginResponse = (LoginResponse) response.getResponse();
      // A reply that flags both two-factor and challenge goes to two-factor, because that flag is
      // tested first.
      if (loginResponse.isTwoFactorRequired()) {
        AddAccountActivity.showTwoFactor(loadAccountCallback.activity, loginResponse
            .getTwoFactorInfo());
      } else if (loginResponse.isChallengeRequired()) {
        AddAccountActivity.handleChallenge(loadAccountCallback.activity, null, null, null);
      } else {
        AddAccountActivity.showErrorDialog(loadAccountCallback.activity, loginResponse);
      }
    } else {
      // An error with a raw body but no parsed reply shows the unknown-problem text; one with
      // neither shows the connection-problem text.
      final int responseId = response.hasRawResponse()
          ? R.string.info_unknown_problem
          : R.string.info_connection_problem;
      loadAccountCallback.activity.showMessageRes(responseId);
    }
    // Runs after every branch, so the challenge form is always unlocked.
    loadAccountCallback.activity.submitting = false;
    loadAccountCallback.activity.challengeButton
        .setEnabled(true);
  }
}
