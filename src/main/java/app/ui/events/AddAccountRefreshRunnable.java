/*
 * Shows the add-account sign-in form when run, reaching the activity through its
 * AddAccountCallback owner.
 */
package app.ui.events;

public final class AddAccountRefreshRunnable implements Runnable {
    public final AddAccountCallback owner;

    public AddAccountRefreshRunnable(AddAccountCallback addAccountCallback) {
        this.owner = addAccountCallback;
    }

    @Override
    public final void run() {
        owner.activity.showSignInForm();
    }
}
