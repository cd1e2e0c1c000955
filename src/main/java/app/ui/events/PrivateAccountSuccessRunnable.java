/*
 * Shows the string saying that making the account private succeeded, using the activity held by
 * SetPrivateCallback.
 */
package app.ui.events;

import com.pellelin.unfollowers.R;

public final class PrivateAccountSuccessRunnable implements Runnable {

  public final SetPrivateCallback callback;

  public PrivateAccountSuccessRunnable(final SetPrivateCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    // Shows the success message on the callback's screen.
    callback.activity.showMessageRes(R.string.info_set_private_account_succeeded);
  }
}
