/*
 * Shows the sign-in form again when run; AddAccountCallbackHandler posts it to the UI thread after
 * a challenge request fails.
 */
package app.ui.events;

public final class AddAccountPostRunnable implements Runnable {
    public final AddAccountCallbackHandler owner;

    public AddAccountPostRunnable(AddAccountCallbackHandler addAccountCallbackHandler) {
        this.owner = addAccountCallbackHandler;
    }

    @Override
    public final void run() {
        owner.activity.showSignInForm();
    }
}
