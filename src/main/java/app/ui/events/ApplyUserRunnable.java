/*
 * Finishes a successful login by passing the LoginResponse to AddAccountActivity.finishLogin, with
 * the activity reached through the nested callback.
 */
package app.ui.events;

import com.pellelin.unfollowers.activities.AddAccountActivity;

import api.response.LoginResponse;

public final class ApplyUserRunnable implements Runnable {

  public final AddAccountUserCallback callback;
  public final LoginResponse loginResponse;

  public ApplyUserRunnable(final AddAccountUserCallback callback, final LoginResponse loginResponse) {
    this.callback = callback;
    this.loginResponse = loginResponse;
  }

  @Override
  public final void run() {
    AddAccountActivity.finishLogin(callback.callback.activity, loginResponse);
  }
}
