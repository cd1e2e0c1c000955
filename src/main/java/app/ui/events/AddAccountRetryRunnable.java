/*
 * Shows the sign-in form when run, using the activity of its AddAccountCallback owner, exactly
 * like AddAccountRefreshRunnable.
 */
package app.ui.events;

public final class AddAccountRetryRunnable implements Runnable {
    public final AddAccountCallback owner;

    public AddAccountRetryRunnable(AddAccountCallback addAccountCallback) {
        this.owner = addAccountCallback;
    }

    @Override
    public final void run() {
        owner.activity.showSignInForm();
    }
}
