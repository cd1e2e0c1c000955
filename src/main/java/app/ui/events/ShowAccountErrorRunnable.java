/*
 * Shows a challenge-state error through the activity's showMessage. It uses the exception's own
 * message when a raw response body came back, and the connection-problem string when none did.
 */
package app.ui.events;

import com.pellelin.unfollowers.R;

import app.api.error.ApiException;

public final class ShowAccountErrorRunnable implements Runnable {

  public final AddAccountStateCallback callback;
  public final ApiException response;

  public ShowAccountErrorRunnable(final AddAccountStateCallback callback,
                                  final ApiException response) {
    this.callback = callback;
    this.response = response;
  }

  @Override
  public final void run() {
    final String message = response.hasRawResponse()
        ? response.getMessage()
        : callback.activity.getString(R.string.info_connection_problem);
    callback.activity.showMessage(message);
  }
}
