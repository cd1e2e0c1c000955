/*
 * Runnable started on a new thread by TabbedRelationshipsFragment.loadTabCounts. It counts the
 * rows of user_follower for tab 0 and user_following for tab 1, and gives any other tab 0. It
 * stores each count in fragment.tabCounts, then posts LoadTask to the UI thread.
 */
package app.relationship.ui;

import android.database.DatabaseUtils;

public final class TabCountsLoader implements Runnable {
    public final TabbedRelationshipsFragment fragment;

    public TabCountsLoader(TabbedRelationshipsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        for (int i = 0; i < fragment.tabLayout.getTabCount(); i++) {
            long count = 0L;
            if (i == 0) {
                count = DatabaseUtils.queryNumEntries(fragment.activity.sessionState.database.getReadableDatabase(), "user_follower");
            } else if (i == 1) {
                count = DatabaseUtils.queryNumEntries(fragment.activity.sessionState.database.getReadableDatabase(), "user_following");
            }
            // Written on the background thread and read only after the UI-thread post below.
            fragment.tabCounts[i] = count;
        }
        // Counts are read off the UI thread and shown on it
        fragment.activity.runOnUiThread(new LoadTask(fragment));
    }
}
