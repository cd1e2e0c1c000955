/*
 * Runnable that shows the connection-problem message on the tray activity, reached through the
 * fragment of the owning reels callback.
 */
package app.relationship.ui;

import com.pellelin.unfollowers.R;

public final class ConnectionErrorNotifier implements Runnable {
    public final ReelsMediaCallback owner;

    @Override
    public final void run() {
        owner.fragment.trayActivity.showMessageRes(R.string.info_connection_problem);
    }

    public ConnectionErrorNotifier(ReelsMediaCallback callback) {
        this.owner = callback;
    }
}
