/*
 * Computes one count per tab of CompareTabsFragment and stores each in fragment.tabCounts. It then
 * posts UpdateCountsRunnable to the UI thread, so the counts are shown only after all of them have
 * been written.
 */
package app.relationship.ui;

import android.database.Cursor;

import app.account.FollowDao;

public final class LoadCountsTask implements Runnable {

    public final CompareTabsFragment fragment;

    public LoadCountsTask(CompareTabsFragment compareTabsFragment) {
        this.fragment = compareTabsFragment;
    }

    @Override
    public final void run() {
        // tabCounts needs at least getTabCount() slots; tabs past index 2 get 0.
        for (int i = 0; i < fragment.tabLayout.getTabCount(); i++) {
            long count = 0;
            if (i == 0) {
                FollowDao sessionState = fragment.activity.sessionState;
                // Whether starred users are left out follows the account's hide-starred setting.
                count = sessionState.countNonFollowers(sessionState.account.isHideStarredUsers());
            } else if (i == 1) {
                // Counts followers with no row in user_following: with followers {A,B,C} and
                // following {B,C,D} this gives 1 (A).
                Cursor cursor = fragment.activity.sessionState.database.getReadableDatabase().rawQuery("SELECT COUNT (*) FROM user_follower fer LEFT JOIN user_following fing ON fer.instaID = fing.instaID WHERE fing.instaID IS NULL ;", new String[0]);
                cursor.moveToFirst();
                count = cursor.getLong(0);
                cursor.close();
            } else if (i == 2) {
                // An inner join counts matching pairs, so the same example gives 2 (B and C); a
                // follower matched by two following rows is counted twice.
                Cursor cursor = fragment.activity.sessionState.database.getReadableDatabase().rawQuery("SELECT COUNT (*) FROM user_follower fer JOIN user_following fing ON fer.instaID = fing.instaID ;", new String[0]);
                cursor.moveToFirst();
                count = cursor.getLong(0);
                cursor.close();
            }
            fragment.tabCounts[i] = count;
        }
        fragment.activity.runOnUiThread(new UpdateCountsRunnable(fragment));
    }
}
