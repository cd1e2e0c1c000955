/*
 * Finishes adding an account on the UI thread by passing the stored LoginResponse to the
 * activity's finishLogin, taking the activity from the ResultCallback that created this runnable.
 */
package app.ui.events;

import api.response.LoginResponse;

import com.pellelin.unfollowers.activities.AddAccountActivity;
import com.pellelin.unfollowers.activities.AddAccountActivity.ResultCallback;

public final class AddAccountDoneRunnable implements Runnable {
    public final ResultCallback owner;
    public final LoginResponse result;

    public AddAccountDoneRunnable(ResultCallback resultCallback, LoginResponse loginResponse) {
        this.owner = resultCallback;
        this.result = loginResponse;
    }

    @Override
    public final void run() {
        AddAccountActivity.finishLogin(owner.activity, this.result);
    }
}
