/*
 * Posted to the UI thread by the error path of the private-account callback, it shows the message
 * that setting the account to private failed.
 */
package app.relationship.ui;

import com.pellelin.unfollowers.R;

public final class PrivateAccountFailureTask implements Runnable {
    public final PrivateAccountCallback owner;

    @Override
    public final void run() {
        owner.fragment.activity.showMessageRes(R.string.info_set_private_account_failed);
    }

    public PrivateAccountFailureTask(PrivateAccountCallback privateAccountCallback) {
        this.owner = privateAccountCallback;
    }
}
