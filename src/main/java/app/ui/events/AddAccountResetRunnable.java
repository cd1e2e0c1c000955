/*
 * Ends a login attempt on the UI thread: it clears the activity's submitting flag and re-enables
 * the sign-in button, so the next submit is accepted again.
 */
package app.ui.events;

import com.pellelin.unfollowers.activities.AddAccountActivity;
import com.pellelin.unfollowers.activities.AddAccountActivity.LoginCallback;

public final class AddAccountResetRunnable implements Runnable {
    public final LoginCallback owner;

    public AddAccountResetRunnable(LoginCallback loginCallback) {
        this.owner = loginCallback;
    }

    @Override
    public final void run() {
        AddAccountActivity addAccountActivity = this.owner.activity;
        addAccountActivity.submitting = false;
        addAccountActivity.signInButton.setEnabled(true);
    }
}
