/*
 * Clears the activity's submitting flag and re-enables the retry button, so the login request can
 * be sent again.
 */
package app.ui.events;

import com.pellelin.unfollowers.activities.AddAccountActivity;

public final class ReEnableButtonRunnable implements Runnable {

  public final AddAccountActivity.LoginInitCallback outerCallback;

  public ReEnableButtonRunnable(final AddAccountActivity.LoginInitCallback outerCallback) {
    this.outerCallback = outerCallback;
  }

  @Override
  public final void run() {
    outerCallback.activity.submitting = false;
    outerCallback.activity.retryButton.setEnabled(true);
  }
}
