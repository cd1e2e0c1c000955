package app.ui.events;

import api.response.LoginResponse;

import com.pellelin.unfollowers.activities.AddAccountActivity;
import com.pellelin.unfollowers.activities.AddAccountActivity.LoginInitCallback;

public final class AddAccountDoneRunnable implements Runnable {
    public final LoginInitCallback owner;
    public final LoginResponse result;

    public AddAccountDoneRunnable(LoginInitCallback resultCallback, LoginResponse loginResponse) {
        this.owner = resultCallback;
        this.result = loginResponse;
    }

    @Override
    public final void run() {
        LoginInitCallback resultCallback = this.owner;
        AddAccountActivity.finishLogin(resultCallback.activity, this.result);
    }
}
