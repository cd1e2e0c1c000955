/*
 * Shows the string saying that making the account private failed, using the activity held by
 * SetPrivateCallback.
 */
package app.ui.events;

import com.pellelin.unfollowers.R;

public final class PrivateAccountFailureRunnable implements Runnable {

  public final SetPrivateCallback callback;

  public PrivateAccountFailureRunnable(final SetPrivateCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    callback.activity.showMessageRes(R.string.info_set_private_account_failed);
  }
}
