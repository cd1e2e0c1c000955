/*
 * When run, shows the connection-problem message through the owning reels callback's fragment and
 * its tray activity.
 */
package app.relationship.ui;

import com.pellelin.unfollowers.R;

public final class ConnectionErrorTask implements Runnable {
    public final ReelsMediaCallback owner;

    @Override
    public final void run() {
        owner.fragment.trayActivity.showMessageRes(R.string.info_connection_problem);
    }

    public ConnectionErrorTask(ReelsMediaCallback callback) {
        this.owner = callback;
    }
}
