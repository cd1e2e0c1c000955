/*
 * Handles the confirm button: it empties the user_unfollower table, then reloads the fragment's
 * list through loadInitial(true), so the list is rebuilt after the rows are gone.
 */
package app.relationship.ui;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteOpenHelper;

public final class ClearDatabaseListener implements DialogInterface.OnClickListener {

    public final UnfollowersListFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SQLiteOpenHelper helper = fragment.activity.sessionState.database;
        // This lock only excludes other code that also synchronizes on this same helper instance.
        synchronized (helper) {
            helper.getWritableDatabase().delete("user_unfollower", null, null);
        }
        fragment.loadInitial(true);
    }

    public ClearDatabaseListener(UnfollowersListFragment fragment) {
        this.fragment = fragment;
    }
}
