/*
 * Moves a challenge-state request's callbacks onto the UI thread. Success hands the challenge to
 * SubmitAccountRunnable, onComplete re-enables the verify-phone button, and errors show a message.
 */
package app.ui.events;

import com.pellelin.unfollowers.activities.AddAccountActivity;

import app.api.ResponseCallback;
import app.api.error.ApiException;
import api.response.ChallengeResponse;

import java.util.Map;

public class AddAccountStateCallback extends ResponseCallback<ChallengeResponse> {

  public final AddAccountActivity activity;

  public AddAccountStateCallback(final AddAccountActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onSuccess(final ChallengeResponse challengeResponse, final String lastResponse, final int responseCode,
                        Map includes) {
    // lastResponse is passed in as SubmitAccountRunnable's username argument.
    activity.runOnUiThread(new SubmitAccountRunnable(this, challengeResponse, lastResponse));
  }

  @Override
  public void onComplete() {
    activity.runOnUiThread(new ResetAddAccountRunnable(this));
  }

  @Override
  public void onError(final ApiException apiException) {
    activity.runOnUiThread(new ShowAccountErrorRunnable(this, apiException));
  }
}
