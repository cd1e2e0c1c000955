/*
 * Hands a ChallengeResponse, with the username and password, to the activity's challenge handling
 * when run, taking the activity from the AddAccountCallback that owns it. Its body matches
 * AddAccountLoginRunnable; only the owner type differs.
 */
package app.ui.events;

import api.response.ChallengeResponse;

import com.pellelin.unfollowers.activities.AddAccountActivity;

public final class AddAccountLoginTask implements Runnable {
    public final AddAccountCallback owner;
    public final ChallengeResponse session;
    public final String username;
    public final String password;

    public AddAccountLoginTask(AddAccountCallback addAccountCallback, ChallengeResponse challengeResponse, String username, String password) {
        this.owner = addAccountCallback;
        this.session = challengeResponse;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void run() {
        AddAccountActivity.handleChallenge(owner.activity, this.session, this.username, this.password);
    }
}
