package app.ui.events;

import com.pellelin.unfollowers.R;

public final class PrivateAccountSuccessRunnable implements Runnable {

  public final LoginCallback activity;

  public PrivateAccountSuccessRunnable(final LoginCallback activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Shows the success message; activity here is a LoginCallback, not the screen itself.
    activity.activity.showMessageRes(R.string.info_set_private_account_succeeded);
  }
}
