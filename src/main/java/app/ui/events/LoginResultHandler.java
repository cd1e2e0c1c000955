/*
 * Shows on the UI thread why a LoginInitCallback request failed. A parsed LoginResponse is shown
 * as an error dialog. Otherwise the message is unknown problem when a raw body exists and
 * connection problem when none does. Unlike ApplyLoginResultRunnable, it checks no two-factor or
 * challenge flags and leaves the form as it is.
 */
package app.ui.events;

import app.api.error.ApiException;
import api.response.LoginResponse;
import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.AddAccountActivity;

public final class LoginResultHandler implements Runnable {

  public final AddAccountActivity.LoginInitCallback outerCallback;
  public final ApiException response;

  public LoginResultHandler(final AddAccountActivity.LoginInitCallback outerCallback,
                            final ApiException response) {
    this.outerCallback = outerCallback;
    this.response = response;
  }

  @Override
  public final void run() {
    final AddAccountActivity.LoginInitCallback loginInitCallback = outerCallback;
    final AddAccountActivity activity = loginInitCallback.activity;
    if (response.hasResponse()) {
      final LoginResponse loginResponse = (LoginResponse) response.getResponse();
      AddAccountActivity.showErrorDialog(activity, loginResponse);
    } else {
      activity.showMessageRes(response.hasRawResponse()
          ? R.string.info_unknown_problem
          : R.string.info_connection_problem);
    }
  }
}
