package app.ui.events;

import com.pellelin.unfollowers.R;

public final class PrivateAccountFailureRunnable implements Runnable {

  public final LoginCallback activity;

  public PrivateAccountFailureRunnable(final LoginCallback activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Failure counterpart of PrivateAccountSuccessRunnable; only the message differs.
    activity.activity.showMessageRes(R.string.info_set_private_account_failed);
  }
}
