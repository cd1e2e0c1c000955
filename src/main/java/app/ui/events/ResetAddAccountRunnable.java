/*
 * Clears the activity's submitting flag and re-enables the verify-phone button once a
 * challenge-state request completes.
 */
package app.ui.events;

public final class ResetAddAccountRunnable implements Runnable {

  public final AddAccountStateCallback callback;

  public ResetAddAccountRunnable(final AddAccountStateCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    callback.activity.submitting = false;
    callback.activity.verifyPhoneButton.setEnabled(true);
  }
}
