/*
 * Passes a LoginResponse to the activity's finishLogin when run, reaching the activity through the
 * LoginCallback that owns it; it does the same as AddAccountDoneRunnable for a different owner
 * type.
 */
package app.ui.events;

import api.response.LoginResponse;

import com.pellelin.unfollowers.activities.AddAccountActivity;
import com.pellelin.unfollowers.activities.AddAccountActivity.LoginCallback;

public final class AddAccountResultRunnable implements Runnable {
    public final LoginCallback owner;
    public final LoginResponse result;

    public AddAccountResultRunnable(LoginCallback loginCallback, LoginResponse loginResponse) {
        this.owner = loginCallback;
        this.result = loginResponse;
    }

    @Override
    public final void run() {
        AddAccountActivity.finishLogin(owner.activity, this.result);
    }
}
