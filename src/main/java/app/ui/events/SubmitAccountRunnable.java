/*
 * Passes a received challenge to AddAccountActivity.handleChallenge together with the raw response
 * string, which AddAccountStateCallback supplies as the username field, and null as the last
 * argument.
 */
package app.ui.events;

import com.pellelin.unfollowers.activities.AddAccountActivity;

import api.response.ChallengeResponse;

public final class SubmitAccountRunnable implements Runnable {

  public final AddAccountStateCallback callback;
  public final ChallengeResponse challenge;
  public final String username;

  public SubmitAccountRunnable(final AddAccountStateCallback callback,
                               final ChallengeResponse challenge, final String username) {
    this.callback = callback;
    this.challenge = challenge;
    this.username = username;
  }

  @Override
  public final void run() {
    AddAccountActivity.handleChallenge(callback.activity, challenge, username, null);
  }
}
