/*
 * Carries a successful ChallengeResponse, with the username and password, onto the UI thread and
 * hands them to the activity's challenge handling. AddAccountCallbackHandler creates it in
 * onSuccess, and the activity is reached through that handler's field.
 */
package app.ui.events;

import api.response.ChallengeResponse;

import com.pellelin.unfollowers.activities.AddAccountActivity;

public final class AddAccountLoginRunnable implements Runnable {
    public final AddAccountCallbackHandler owner;
    public final ChallengeResponse session;
    public final String username;
    public final String password;

    public AddAccountLoginRunnable(AddAccountCallbackHandler addAccountCallbackHandler, ChallengeResponse challengeResponse, String username, String password) {
        this.owner = addAccountCallbackHandler;
        this.session = challengeResponse;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void run() {
        AddAccountActivity.handleChallenge(owner.activity, this.session, this.username, this.password);
    }
}
