/*
 * Posted to the UI thread by the private-account callback after success, it shows the message that
 * the account was made private.
 */
package app.relationship.ui;

import com.pellelin.unfollowers.R;

public final class PrivateAccountSuccessTask implements Runnable {
    public final PrivateAccountCallback owner;

    @Override
    public final void run() {
        owner.fragment.activity.showMessageRes(R.string.info_set_private_account_succeeded);
    }

    public PrivateAccountSuccessTask(PrivateAccountCallback privateAccountCallback) {
        this.owner = privateAccountCallback;
    }
}
