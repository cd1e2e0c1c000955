/*
 * Dialog click handler that deletes every row of the user_starred table and then reloads the
 * starred list from the start.
 */
package app.relationship.ui;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteOpenHelper;

public final class ClearStarredDialogListener implements DialogInterface.OnClickListener {
    public final StarredListFragment fragment;

    public ClearStarredDialogListener(StarredListFragment starredListFragment) {
        this.fragment = starredListFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SQLiteOpenHelper helper = fragment.activity.sessionState.database;
        // Any other code that synchronizes on the same helper object waits while the delete runs.
        synchronized (helper) {
            helper.getWritableDatabase().delete("user_starred", null, null);
        }
        fragment.loadInitial(true);
    }
}
