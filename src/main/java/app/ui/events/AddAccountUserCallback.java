/*
 * Moves a login call's result onto the UI thread. A returned LoginResponse goes to
 * ApplyUserRunnable to finish login. An ApiException goes to ApplyLoginResultRunnable, which picks
 * between two-factor, challenge or error display.
 */
package app.ui.events;

import com.pellelin.unfollowers.activities.AddAccountActivity;

import app.api.ResponseCallback;
import app.api.error.ApiException;
import api.response.LoginResponse;

import java.util.Map;

public class AddAccountUserCallback extends ResponseCallback<LoginResponse> {

  public final AddAccountActivity.ChallengeCodeCallback callback;

  public AddAccountUserCallback(final AddAccountActivity.ChallengeCodeCallback callback) {
    super();
    this.callback = callback;
  }

  @Override
  public void onSuccess(final LoginResponse loginResponse, final String lastResponse,
                        final int responseCode, final Map includes) {
    callback.activity.runOnUiThread(new ApplyUserRunnable(this, loginResponse));
  }

  @Override
  public void onError(final ApiException apiException) {
    callback.activity.runOnUiThread(new ApplyLoginResultRunnable(this, apiException));
  }
}
