/*
 * Runs after a challenge code is submitted and unlocks the challenge form. If the response already
 * holds a logged-in user, login is finished at once. Otherwise the loading state is shown and the
 * activity's login call is queued again, with AddAccountUserCallback taking its result.
 */
package app.ui.events;

import com.pellelin.unfollowers.activities.AddAccountActivity;

import api.response.LoginResponse;

public final class AccountLoadedRunnable implements Runnable {

  public final AddAccountActivity.ChallengeCodeCallback callback;
  public final LoginResponse loginResponse;

  public AccountLoadedRunnable(final AddAccountActivity.ChallengeCodeCallback outerCallback,
                               final LoginResponse loginResponse) {
    this.callback = outerCallback;
    this.loginResponse = loginResponse;
  }

  @Override
  public final void run() {
    final AddAccountActivity.ChallengeCodeCallback loadAccountCallback = callback;

    loadAccountCallback.activity.submitting = false;
    loadAccountCallback.activity.challengeButton.setEnabled(true);
    // A null user means the challenge response alone did not sign in, so a second login request is
    // needed.
    if (loginResponse.getLoggedInUser() == null) {
      loadAccountCallback.activity.stateLayout.setActiveState("loading");
      loadAccountCallback.activity.viewModel
          .getLoginCall()
          .enqueue(new AddAccountUserCallback(loadAccountCallback));
    } else {
      AddAccountActivity.finishLogin(loadAccountCallback.activity, loginResponse);
    }
  }
}
